/*
 * Binds userLevel and share to ProfilesActivity by view id, casting each to its field's type, and
 * sets a debounced click listener on share that calls the no-argument onClick; reset nulls both
 * fields.
 */
package com.pelsalio.jsw.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelsalio.jsw.R;

public class ProfilesActivity$$ViewInjector<T extends com.pelsalio.jsw.activity.ProfilesActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.userLevel, "field 'userLevel'");
    target.userLevel = finder.castView(view, R.id.userLevel, "field 'userLevel'");
    view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'onClick'");
    target.share = finder.castView(view, R.id.share, "field 'share'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.userLevel = null;
    target.share = null;
  }
}
