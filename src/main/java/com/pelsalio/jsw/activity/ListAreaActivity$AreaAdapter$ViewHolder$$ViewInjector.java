/*
 * Fills a row holder of the area list: inject finds the title text and tick image inside the row
 * view passed as source and casts them to the field types; reset nulls both.
 */
package com.pelsalio.jsw.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

public class ListAreaActivity$AreaAdapter$ViewHolder$$ViewInjector<T extends ListAreaActivity.AreaAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tick, "field 'tick'");
    target.tick = finder.castView(view, R.id.tick, "field 'tick'");
  }

  @Override public void reset(T target) {
    target.title = null;
    target.tick = null;
  }
}
