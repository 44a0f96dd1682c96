/*
 * Binds WebActivity's web and title fields to their layout views by id, failing with the field
 * description when one is missing, and nulls both in reset.
 */
package com.pelsalio.jsw.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

public class WebActivity$$ViewInjector<T extends com.pelsalio.jsw.activity.WebActivity> implements ButterKnife.Injector<T> {
  /**
   * Both views are required, so the layout must contain R.id.web and R.id.title.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web, "field 'web'");
    target.web = finder.castView(view, R.id.web, "field 'web'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void reset(T target) {
    target.web = null;
    target.title = null;
  }
}
