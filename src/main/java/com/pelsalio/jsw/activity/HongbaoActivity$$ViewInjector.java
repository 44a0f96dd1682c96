/*
 * Binds a HongbaoActivity's pull-to-refresh list and no_hb_button from a view source, and reset
 * sets both back to null. No listeners are attached here.
 */
package com.pelsalio.jsw.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsalio.jsw.R;

public class HongbaoActivity$$ViewInjector<T extends HongbaoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = (PullToRefreshListView) finder.castView(view, R.id.list, "field 'list'");
    // Both views are required, so a missing id fails the binding at this point.
    view = finder.findRequiredView(source, R.id.no_hb_button, "field 'noHBButton'");
    target.noHBButton = (Button) finder.castView(view, R.id.no_hb_button, "field 'noHBButton'");
  }

  @Override public void reset(T target) {
    target.list = null;
    target.noHBButton = null;
  }
}
