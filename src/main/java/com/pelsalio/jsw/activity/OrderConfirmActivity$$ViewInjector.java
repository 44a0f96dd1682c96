/*
 * Binds the order-confirmation views to the activity's fields, and later clears them. inject looks
 * up each required view by resource id in the given source and casts it into the matching field of
 * the target. For the five clickable ids (isDeliver, changeAddress, changeHongbao, changeRemark,
 * confirm) it also attaches a debouncing listener that forwards to target.onClick. reset nulls the
 * same 24 fields that inject fills. inject must run before any of those fields is read.
 */
package com.pelsalio.jsw.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelsalio.jsw.R;

/**
 * The type parameter lets one injector fill OrderConfirmActivity or any subclass of it. It can
 * write the fields directly because they are declared there with package access and this class is
 * in the same package.
 */
public class OrderConfirmActivity$$ViewInjector<T extends OrderConfirmActivity>
        implements ButterKnife.Injector<T> {
    /**
     * Views are looked up in a fixed order, and findRequiredView throws on the first id the layout
     * lacks. The description string names the field, and the method where a click is bound, so
     * that failure message points at the right declaration. One local view is reused for every
     * lookup, so each listener has to be attached straight after its own lookup, before view is
     * reassigned.
     */
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.isDeliver, "field 'isDeliver' and method 'onClick'");
        // castView casts to the field's declared type, for example Switch for isDeliver. A layout
        // view of another type fails here, and the description appears in the error.
        target.isDeliver = finder.castView(view, R.id.isDeliver, "field 'isDeliver'");
        // The debouncing listener ignores further clicks until it re-enables itself on the main
        // thread, so rapid repeated taps reach onClick once. doClick passes the clicked view
        // through, and onClick tells the sources apart by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.contactName, "field 'contactName'");
        target.contactName = finder.castView(view, R.id.contactName, "field 'contactName'");
        view = (View) finder.findRequiredView(source, R.id.contactGender, "field 'contactGender'");
        target.contactGender = finder.castView(view, R.id.contactGender, "field 'contactGender'");
        view = (View) finder.findRequiredView(source, R.id.contactMobile, "field 'contactMobile'");
        target.contactMobile = finder.castView(view, R.id.contactMobile, "field 'contactMobile'");
        view = (View) finder.findRequiredView(source, R.id.contactAddress, "field 'contactAddress'");
        target.contactAddress = finder.castView(view, R.id.contactAddress, "field 'contactAddress'");
        view = (View) finder.findRequiredView(source, R.id.changeAddress, "field 'changeAddress' and method 'onClick'");
        target.changeAddress = finder.castView(view, R.id.changeAddress, "field 'changeAddress'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.useHBText, "field 'useHBText'");
        target.useHBText = finder.castView(view, R.id.useHBText, "field 'useHBText'");
        view = (View) finder.findRequiredView(source, R.id.changeHongbao, "field 'changeHongbao' and method 'onClick'");
        target.changeHongbao = finder.castView(view, R.id.changeHongbao, "field 'changeHongbao'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.orderRemark, "field 'orderRemark'");
        target.orderRemark = finder.castView(view, R.id.orderRemark, "field 'orderRemark'");
        view = (View) finder.findRequiredView(source, R.id.changeRemark, "field 'changeRemark' and method 'onClick'");
        target.changeRemark = finder.castView(view, R.id.changeRemark, "field 'changeRemark'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.storeLogo, "field 'storeLogo'");
        target.storeLogo = finder.castView(view, R.id.storeLogo, "field 'storeLogo'");
        view = (View) finder.findRequiredView(source, R.id.storeName, "field 'storeName'");
        target.storeName = finder.castView(view, R.id.storeName, "field 'storeName'");
        view = (View) finder.findRequiredView(source, R.id.orderPrice, "field 'orderPrice'");
        target.orderPrice = finder.castView(view, R.id.orderPrice, "field 'orderPrice'");
        view = (View) finder.findRequiredView(source, R.id.yhPrice, "field 'yhPrice'");
        target.yhPrice = finder.castView(view, R.id.yhPrice, "field 'yhPrice'");
        view = (View) finder.findRequiredView(source, R.id.toPay1, "field 'toPay1'");
        target.toPay1 = finder.castView(view, R.id.toPay1, "field 'toPay1'");
        view = (View) finder.findRequiredView(source, R.id.toPay2, "field 'toPay2'");
        target.toPay2 = finder.castView(view, R.id.toPay2, "field 'toPay2'");
        view = (View) finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
        target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.addressArea, "field 'addressArea'");
        target.addressArea = finder.castView(view, R.id.addressArea, "field 'addressArea'");
        view = (View) finder.findRequiredView(source, R.id.products, "field 'products'");
        target.products = finder.castView(view, R.id.products, "field 'products'");
        view = (View) finder.findRequiredView(source, R.id.deliverServiceTime, "field 'deliverServiceTime'");
        target.deliverServiceTime = finder.castView(view, R.id.deliverServiceTime, "field 'deliverServiceTime'");
        view = (View) finder.findRequiredView(source, R.id.toDeliver, "field 'toDeliver'");
        target.toDeliver = finder.castView(view, R.id.toDeliver, "field 'toDeliver'");
        view = (View) finder.findRequiredView(source, R.id.deliverArea, "field 'deliverArea'");
        target.deliverArea = finder.castView(view, R.id.deliverArea, "field 'deliverArea'");
        view = (View) finder.findRequiredView(source, R.id.syYHP, "field 'syYHP'");
        target.syYHP = finder.castView(view, R.id.syYHP, "field 'syYHP'");
        view = (View) finder.findRequiredView(source, R.id.syNYHP, "field 'syNYHP'");
        target.syNYHP = finder.castView(view, R.id.syNYHP, "field 'syNYHP'");
    }

    /**
     * Drops every view reference inject set, so the activity no longer holds the view tree once
     * this runs. Click listeners already set on the views are left as they are.
     */
    public void reset(T target) {
        target.isDeliver = null;
        target.contactName = null;
        target.contactGender = null;
        target.contactMobile = null;
        target.contactAddress = null;
        target.changeAddress = null;
        target.useHBText = null;
        target.changeHongbao = null;
        target.orderRemark = null;
        target.changeRemark = null;
        target.storeLogo = null;
        target.storeName = null;
        target.orderPrice = null;
        target.yhPrice = null;
        target.toPay1 = null;
        target.toPay2 = null;
        target.confirm = null;
        target.addressArea = null;
        target.products = null;
        target.deliverServiceTime = null;
        target.toDeliver = null;
        target.deliverArea = null;
        target.syYHP = null;
        target.syNYHP = null;
    }
}
