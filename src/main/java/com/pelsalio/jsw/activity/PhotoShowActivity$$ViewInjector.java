/*
 * Binds PhotoShowActivity's pager and page-index label for ButterKnife: inject finds each required
 * view by id in source, casts it to the field's type and stores it on target, and reset sets both
 * fields back to null.
 */
package com.pelsalio.jsw.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

public class PhotoShowActivity$$ViewInjector<T extends PhotoShowActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.showIndex, "field 'showIndex'");
    target.showIndex = finder.castView(view, R.id.showIndex, "field 'showIndex'");
  }

  @Override public void reset(T target) {
    target.container = null;
    target.showIndex = null;
  }
}
