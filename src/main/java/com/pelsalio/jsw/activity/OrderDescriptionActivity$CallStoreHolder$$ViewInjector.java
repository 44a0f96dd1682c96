/*
 * Fills a CallStoreHolder's business, service and cancel text views from the popup view passed as
 * source, requiring all three, and reset nulls them; no click listeners are bound here, the
 * activity attaches its own.
 */
package com.pelsalio.jsw.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

 public class OrderDescriptionActivity$CallStoreHolder$$ViewInjector<T extends com.pelsalio.jsw.activity.OrderDescriptionActivity.CallStoreHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.business, "field 'business'");
    target.business = finder.castView(view, R.id.business, "field 'business'");
    view = finder.findRequiredView(source, R.id.service, "field 'service'");
    target.service = finder.castView(view, R.id.service, "field 'service'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
  }

  @Override public void reset(T target) {
    target.business = null;
    target.service = null;
    target.cancel = null;
  }
}
