/*
 * Binds the six report-screen views to ReportActivity's fields by id, casting each to its field's
 * type, and attaches debounced click listeners to selectReason and report. Each lookup fails with
 * the given field description when the view is missing from the layout. reset clears every bound
 * field.
 */
package com.pelsalio.jsw.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelsalio.jsw.R;

public class ReportActivity$$ViewInjector<T extends com.pelsalio.jsw.activity.ReportActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.storeName, "field 'storeName'");
    target.storeName = finder.castView(view, R.id.storeName, "field 'storeName'");
    view = finder.findRequiredView(source, R.id.reportType, "field 'reportType'");
    target.reportType = finder.castView(view, R.id.reportType, "field 'reportType'");
    // Both clickable views call the same onClick(View) and pass the clicked view, so its id picks
    // the branch.
    view = finder.findRequiredView(source, R.id.selectReason, "field 'selectReason' and method 'onClick'");
    target.selectReason = finder.castView(view, R.id.selectReason, "field 'selectReason'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.mobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.reason, "field 'reason'");
    target.reason = finder.castView(view, R.id.reason, "field 'reason'");
    view = finder.findRequiredView(source, R.id.report, "field 'report' and method 'onClick'");
    target.report = finder.castView(view, R.id.report, "field 'report'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Drops the view references so the target no longer holds them after unbinding.
   */
  @Override public void reset(T target) {
    target.storeName = null;
    target.reportType = null;
    target.selectReason = null;
    target.mobile = null;
    target.reason = null;
    target.report = null;
  }
}
