/*
 * Looks up the R.id.list view in the inflated layout, casts it to RefreshRecyclerView and stores
 * it in the activity's list field; reset clears that field again, so inject must run before the
 * field is used.
 */
package com.pelsalio.jsw.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.lemon.view.RefreshRecyclerView;

import com.pelsalio.jsw.R;

public class OrdersActivity$$ViewInjector<T extends com.pelsalio.jsw.activity.OrdersActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = (RefreshRecyclerView) finder.castView(view, R.id.list, "field 'list'");
  }

  @Override public void reset(T target) {
    target.list = null;
  }
}
