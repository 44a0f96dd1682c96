/*
 * Binds CartItemView's name, minus, amount and plus views by id. It wires both minus and plus to
 * the target's single onClick through a debouncing listener that drops clicks arriving in quick
 * succession. reset nulls the four fields but leaves the click listeners on the views.
 */
package com.pelsalio.jsw.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelsalio.jsw.R;

public class CartItemView$$ViewInjector<T extends com.pelsalio.jsw.view.CartItemView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
    // One lookup serves both the field and the listener, so the description names both for the
    // error raised when R.id.minus is missing.
    view = finder.findRequiredView(source, R.id.minus, "field 'minus' and method 'onClick'");
    target.minus = (ImageView) finder.castView(view, R.id.minus, "field 'minus'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.amount, "field 'amount'");
    target.amount = (TextView) finder.castView(view, R.id.amount, "field 'amount'");
    // Plus uses the same onClick as minus, and onClick tells them apart by view id.
    view = finder.findRequiredView(source, R.id.plus, "field 'plus' and method 'onClick'");
    target.plus = (ImageView) finder.castView(view, R.id.plus, "field 'plus'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.name = null;
    target.minus = null;
    target.amount = null;
    target.plus = null;
  }
}
