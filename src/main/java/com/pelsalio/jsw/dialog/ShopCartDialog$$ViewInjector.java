/*
 * Binds the shopping cart dialog's views after its content view is set: seven ids are looked up as
 * required views and cast to the matching fields. The settle button, the cancel area, the clear
 * button and the cart icon each also get a debouncing click listener. That listener forwards to
 * the dialog's onClick, where the view id decides the action. The product container, the total
 * price text and the sliding panel are bound as fields only. reset nulls all seven references.
 */
package com.pelsalio.jsw.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelsalio.jsw.R;

/**
 * 【当前类：购物车列表注入】
 */
public class ShopCartDialog$$ViewInjector<T extends ShopCartDialog> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a layout lacking any of these ids fails here instead of leaving a
   * null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.settle, "field 'settle' and method 'onClick'");
    target.settle = finder.castView(view, R.id.settle, "field 'settle'");
    // Debouncing keeps a burst of taps from running onClick repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cancelArea, "field 'cancelArea' and method 'onClick'");
    target.cancelArea = finder.castView(view, R.id.cancelArea, "field 'cancelArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clear, "field 'clear' and method 'onClick'");
    target.clear = finder.castView(view, R.id.clear, "field 'clear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.products, "field 'products'");
    target.products = finder.castView(view, R.id.products, "field 'products'");
    view = finder.findRequiredView(source, R.id.allPrice, "field 'allPrice'");
    target.allPrice = finder.castView(view, R.id.allPrice, "field 'allPrice'");
    view = finder.findRequiredView(source, R.id.cart, "field 'cart' and method 'onClick'");
    target.cart = finder.castView(view, R.id.cart, "field 'cart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linearlayout, "field 'linearlayout'");
    target.linearlayout = finder.castView(view, R.id.linearlayout, "field 'linearlayout'");
  }

  @Override public void reset(T target) {
    target.settle = null;
    target.cancelArea = null;
    target.clear = null;
    target.products = null;
    target.allPrice = null;
    target.cart = null;
    target.linearlayout = null;
  }
}
