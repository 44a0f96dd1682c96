/*
 * Binds PaymentActivity's views for ButterKnife: inject finds each view by its layout id in
 * source, casts it to the type of the matching field on target and stores it there, and reset
 * later clears those same fourteen fields. Five of the views also get a click listener that
 * forwards to target.onClick: the three payment-method rows, the payment button and the
 * order-detail row. That one method then tells the clicks apart by view id. inject must run after
 * the layout is set, because every lookup here is a required one.
 */
package com.pelsalio.jsw.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelsalio.jsw.R;

public class PaymentActivity$$ViewInjector<T extends PaymentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing from source, and
    // castView uses the same text if the view does not fit the field's declared type.
    view = finder.findRequiredView(source, R.id.contactName, "field 'contactName'");
    target.contactName = finder.castView(view, R.id.contactName, "field 'contactName'");
    view = finder.findRequiredView(source, R.id.contactGender, "field 'contactGender'");
    target.contactGender = finder.castView(view, R.id.contactGender, "field 'contactGender'");
    view = finder.findRequiredView(source, R.id.contactMobile, "field 'contactMobile'");
    target.contactMobile = finder.castView(view, R.id.contactMobile, "field 'contactMobile'");
    view = finder.findRequiredView(source, R.id.products, "field 'products'");
    target.products = finder.castView(view, R.id.products, "field 'products'");
    view = finder.findRequiredView(source, R.id.wechatRadio, "field 'wechatRadio'");
    target.wechatRadio = finder.castView(view, R.id.wechatRadio, "field 'wechatRadio'");
    // The description names both the field and onClick because this view serves as both, so a
    // missing view is reported for both uses.
    view = finder.findRequiredView(source, R.id.wechatPay, "field 'wechatPay' and method 'onClick'");
    target.wechatPay = finder.castView(view, R.id.wechatPay, "field 'wechatPay'");
    // DebouncingOnClickListener drops a click that follows another one too closely, so a quick
    // double tap reaches onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.aliRadio, "field 'aliRadio'");
    target.aliRadio = finder.castView(view, R.id.aliRadio, "field 'aliRadio'");
    view = finder.findRequiredView(source, R.id.aliPay, "field 'aliPay' and method 'onClick'");
    target.aliPay = finder.castView(view, R.id.aliPay, "field 'aliPay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.yueRadio, "field 'yueRadio'");
    target.yueRadio = finder.castView(view, R.id.yueRadio, "field 'yueRadio'");
    view = finder.findRequiredView(source, R.id.balance, "field 'balance'");
    target.balance = finder.castView(view, R.id.balance, "field 'balance'");
    view = finder.findRequiredView(source, R.id.yuePay, "field 'yuePay' and method 'onClick'");
    target.yuePay = finder.castView(view, R.id.yuePay, "field 'yuePay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The payment button forwards every click, even after the countdown ends; onClick itself
    // checks timeOut before acting.
    view = finder.findRequiredView(source, R.id.payment, "field 'payment' and method 'onClick'");
    target.payment = finder.castView(view, R.id.payment, "field 'payment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.orderDetail, "field 'orderDetail' and method 'onClick'");
    target.orderDetail = finder.castView(view, R.id.orderDetail, "field 'orderDetail'");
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
   * Nulls every field that inject set, so the activity no longer holds the views; the click
   * listeners placed on those views are not removed here.
   */
  @Override public void reset(T target) {
    target.contactName = null;
    target.contactGender = null;
    target.contactMobile = null;
    target.products = null;
    target.wechatRadio = null;
    target.wechatPay = null;
    target.aliRadio = null;
    target.aliPay = null;
    target.yueRadio = null;
    target.balance = null;
    target.yuePay = null;
    target.payment = null;
    target.price = null;
    target.orderDetail = null;
  }
}
