/*
 * Binds the order detail screen's views into an OrderDescriptionActivity. inject looks up each
 * view by resource id under source, casts it to the field's type and stores it on the target, and
 * reset nulls those same fields again. The validArea, tel, cancelOrder and goPay views also get a
 * debouncing click listener that passes the clicked view to the target's onClick, which tells the
 * four apart by id. inject needs the layout to be in place first, because every lookup is required
 * and a missing view stops the binding.
 */
package com.pelsalio.jsw.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelsalio.jsw.R;

 /**
  * The bound on T lets the same injector serve the activity and its subclasses. Fields are written
  * directly on target, so they must be reachable from this package rather than private.
  */
 public class OrderDescriptionActivity$$ViewInjector<T extends com.pelsalio.jsw.activity.OrderDescriptionActivity> implements ButterKnife.Injector<T> {
  /**
   * finder hides whether lookups go through an activity window or a view, and source is that root.
   * The quoted descriptions are only used in the error raised when a view is missing or has the
   * wrong type. Such an error ends inject, and fields after the failing one stay unset.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.products, "field 'products'");
    target.products = finder.castView(view, R.id.products, "field 'products'");
    view = finder.findRequiredView(source, R.id.deliverArea, "field 'deliverArea'");
    target.deliverArea = finder.castView(view, R.id.deliverArea, "field 'deliverArea'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.validNo, "field 'validNo'");
    target.validNo = finder.castView(view, R.id.validNo, "field 'validNo'");
    // The description names both the field and the onClick binding, so a missing validArea reports
    // both uses.
    view = finder.findRequiredView(source, R.id.validArea, "field 'validArea' and method 'onClick'");
    target.validArea = finder.castView(view, R.id.validArea, "field 'validArea'");
    // The debouncing listener drops clicks that come in quick succession and hands the rest to
    // doClick. target is final so the anonymous listener can capture it.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tel, "field 'tel' and method 'onClick'");
    target.tel = finder.castView(view, R.id.tel, "field 'tel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // dd2 is declared as a plain View, so it is stored without castView.
    view = finder.findRequiredView(source, R.id.dd2, "field 'dd2'");
    target.dd2 = view;
    view = finder.findRequiredView(source, R.id.deliverMan, "field 'deliverMan'");
    target.deliverMan = finder.castView(view, R.id.deliverMan, "field 'deliverMan'");
    view = finder.findRequiredView(source, R.id.deliverMobile, "field 'deliverMobile'");
    target.deliverMobile = finder.castView(view, R.id.deliverMobile, "field 'deliverMobile'");
    view = finder.findRequiredView(source, R.id.deliverArea2, "field 'deliverArea2'");
    target.deliverArea2 = finder.castView(view, R.id.deliverArea2, "field 'deliverArea2'");
    view = finder.findRequiredView(source, R.id.callDeliver, "field 'callDeliver'");
    target.callDeliver = finder.castView(view, R.id.callDeliver, "field 'callDeliver'");
    view = finder.findRequiredView(source, R.id.deliverServiceTime, "field 'deliverServiceTime'");
    target.deliverServiceTime = finder.castView(view, R.id.deliverServiceTime, "field 'deliverServiceTime'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.orderStatusLogo, "field 'orderStatusLogo'");
    target.orderStatusLogo = finder.castView(view, R.id.orderStatusLogo, "field 'orderStatusLogo'");
    view = finder.findRequiredView(source, R.id.statusDesc, "field 'statusDesc'");
    target.statusDesc = finder.castView(view, R.id.statusDesc, "field 'statusDesc'");
    view = finder.findRequiredView(source, R.id.createTime, "field 'createTime'");
    target.createTime = finder.castView(view, R.id.createTime, "field 'createTime'");
    view = finder.findRequiredView(source, R.id.nowStatus, "field 'nowStatus'");
    target.nowStatus = finder.castView(view, R.id.nowStatus, "field 'nowStatus'");
    view = finder.findRequiredView(source, R.id.storeLogo, "field 'storeLogo'");
    target.storeLogo = finder.castView(view, R.id.storeLogo, "field 'storeLogo'");
    view = finder.findRequiredView(source, R.id.storeName, "field 'storeName'");
    target.storeName = finder.castView(view, R.id.storeName, "field 'storeName'");
    view = finder.findRequiredView(source, R.id.payPrice, "field 'payPrice'");
    target.payPrice = finder.castView(view, R.id.payPrice, "field 'payPrice'");
    view = finder.findRequiredView(source, R.id.contactMobile, "field 'contactMobile'");
    target.contactMobile = finder.castView(view, R.id.contactMobile, "field 'contactMobile'");
    view = finder.findRequiredView(source, R.id.contactGender, "field 'contactGender'");
    target.contactGender = finder.castView(view, R.id.contactGender, "field 'contactGender'");
    view = finder.findRequiredView(source, R.id.contactName, "field 'contactName'");
    target.contactName = finder.castView(view, R.id.contactName, "field 'contactName'");
    view = finder.findRequiredView(source, R.id.contactAddress, "field 'contactAddress'");
    target.contactAddress = finder.castView(view, R.id.contactAddress, "field 'contactAddress'");
    view = finder.findRequiredView(source, R.id.orderNo, "field 'orderNo'");
    target.orderNo = finder.castView(view, R.id.orderNo, "field 'orderNo'");
    view = finder.findRequiredView(source, R.id.payType, "field 'payType'");
    target.payType = finder.castView(view, R.id.payType, "field 'payType'");
    view = finder.findRequiredView(source, R.id.createTime2, "field 'createTime2'");
    target.createTime2 = finder.castView(view, R.id.createTime2, "field 'createTime2'");
    view = finder.findRequiredView(source, R.id.orderRemark, "field 'orderRemark'");
    target.orderRemark = finder.castView(view, R.id.orderRemark, "field 'orderRemark'");
    view = finder.findRequiredView(source, R.id.cancelOrder, "field 'cancelOrder' and method 'onClick'");
    target.cancelOrder = finder.castView(view, R.id.cancelOrder, "field 'cancelOrder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.goPay, "field 'goPay' and method 'onClick'");
    target.goPay = finder.castView(view, R.id.goPay, "field 'goPay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.buttonArea, "field 'buttonArea'");
    target.buttonArea = finder.castView(view, R.id.buttonArea, "field 'buttonArea'");
  }

  /**
   * Nulls every field that inject assigns, so the target stops holding the layout's views. Click
   * listeners already set on those views stay attached to them.
   */
  @Override public void reset(T target) {
    target.products = null;
    target.deliverArea = null;
    target.scrollView = null;
    target.validNo = null;
    target.validArea = null;
    target.tel = null;
    target.dd2 = null;
    target.deliverMan = null;
    target.deliverMobile = null;
    target.deliverArea2 = null;
    target.callDeliver = null;
    target.deliverServiceTime = null;
    target.title = null;
    target.orderStatusLogo = null;
    target.statusDesc = null;
    target.createTime = null;
    target.nowStatus = null;
    target.storeLogo = null;
    target.storeName = null;
    target.payPrice = null;
    target.contactMobile = null;
    target.contactGender = null;
    target.contactName = null;
    target.contactAddress = null;
    target.orderNo = null;
    target.payType = null;
    target.createTime2 = null;
    target.orderRemark = null;
    target.cancelOrder = null;
    target.goPay = null;
    target.buttonArea = null;
  }
}
