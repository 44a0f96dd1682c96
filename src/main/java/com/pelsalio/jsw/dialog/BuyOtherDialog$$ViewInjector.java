/*
 * Binds BuyOtherDialog's five view fields to views found by id in the dialog's layout, casting
 * each to the field's type. The sure button and the close image both route clicks to the dialog's
 * single onClick, which switches on the view id; reset nulls all five fields.
 */
package com.pelsalio.jsw.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelsalio.jsw.R;

public class BuyOtherDialog$$ViewInjector<T extends BuyOtherDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is missing from the layout, so
    // every bound view must exist there.
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.nextPrice, "field 'nextPrice'");
    target.nextPrice = finder.castView(view, R.id.nextPrice, "field 'nextPrice'");
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = finder.castView(view, R.id.remark, "field 'remark'");
    view = finder.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
    target.sure = finder.castView(view, R.id.sure, "field 'sure'");
    // The debouncing listener drops a second click arriving right after the first, so a double tap
    // cannot confirm twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears the references so the dialog no longer holds the inflated views.
   */
  @Override public void reset(T target) {
    target.price = null;
    target.nextPrice = null;
    target.remark = null;
    target.sure = null;
    target.close = null;
  }
}
