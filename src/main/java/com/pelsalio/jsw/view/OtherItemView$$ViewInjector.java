/*
 * Connects the fields and click handler of an OtherItemView to the views in its inflated layout.
 * It fills the price and clear fields, routes clicks on the clear icon to the target's onClick,
 * and reset nulls both fields.
 */
package com.pelsalio.jsw.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelsalio.jsw.R;

public class OtherItemView$$ViewInjector<T extends OtherItemView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is missing, and
    // castView fails if the view is not the declared type.
    view = (View) finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) finder.castView(view, R.id.price, "field 'price'");
    view = (View) finder.findRequiredView(source, R.id.clear, "field 'clear' and method 'onClick'");
    target.clear = (ImageView) finder.castView(view, R.id.clear, "field 'clear'");
    // The debouncing listener drops rapid repeat taps, so a double tap on clear does not delete
    // twice.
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
    target.price = null;
    target.clear = null;
  }
}
