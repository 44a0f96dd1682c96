/*
 * Binds ListAreaActivity's title text and list view from the source by id, failing if either is
 * missing, and reset sets both fields back to null.
 */
package com.pelsalio.jsw.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

public class ListAreaActivity$$ViewInjector<T extends ListAreaActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
  }

  @Override public void reset(T target) {
    target.title = null;
    target.list = null;
  }
}
