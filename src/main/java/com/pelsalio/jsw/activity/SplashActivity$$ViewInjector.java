/*
 * Binds SplashActivity's container pager and splash layout by view id on inject, failing through
 * findRequiredView when either view is absent, and sets both fields back to null on reset.
 */
package com.pelsalio.jsw.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class SplashActivity$$ViewInjector<T extends SplashActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used in the error text for a missing or mistyped view.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.splash, "field 'splash'");
    target.splash = finder.castView(view, R.id.splash, "field 'splash'");
  }

  @Override public void reset(T target) {
    target.container = null;
    target.splash = null;
  }
}
