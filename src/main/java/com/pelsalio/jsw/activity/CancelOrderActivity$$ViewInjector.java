/*
 * Binds the three views of CancelOrderActivity by id into its fields and routes taps on submit to
 * its onClick through a debouncing listener; reset sets the fields back to null.
 */
package com.pelsalio.jsw.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelsalio.jsw.R;

public class CancelOrderActivity$$ViewInjector<T extends com.pelsalio.jsw.activity.CancelOrderActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the layout lacks the id, so every
    // id bound here must exist in the target's layout.
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.reasons, "field 'reasons'");
    target.reasons = finder.castView(view, R.id.reasons, "field 'reasons'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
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
    target.logo = null;
    target.reasons = null;
    target.submit = null;
  }
}
