/*
 * Finds the required flashLamp and cancel views in source, stores them in the matching
 * ScanActivity fields, and sends clicks on both to target.onClick through debouncing listeners;
 * reset clears both fields.
 */
package com.pelsalio.jsw.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelsalio.jsw.R;

public class ScanActivity$$ViewInjector<T extends ScanActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing, and the description string names the field and
    // method in that error.
    view = finder.findRequiredView(source, R.id.flashLamp, "field 'flashLamp' and method 'onClick'");
    target.flashLamp = finder.castView(view, R.id.flashLamp, "field 'flashLamp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulling the fields stops the activity from holding these views after unbinding.
   */
  @Override public void reset(T target) {
    target.flashLamp = null;
    target.cancel = null;
  }
}
