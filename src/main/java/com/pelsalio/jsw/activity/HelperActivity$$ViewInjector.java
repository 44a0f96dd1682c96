/*
 * Binds a HelperActivity's content field and submit button from a view source, sends submit's
 * clicks to the activity's onClick, and reset sets both fields back to null.
 */
package com.pelsalio.jsw.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelsalio.jsw.R;

public class HelperActivity$$ViewInjector<T extends HelperActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (EditText) finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = (TextView) finder.castView(view, R.id.submit, "field 'submit'");
    // The view found for submit also gets the click listener, which forwards to target.onClick()
    // through ButterKnife's debouncing wrapper.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.content = null;
    target.submit = null;
  }
}
