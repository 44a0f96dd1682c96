/*
 * Binds the address screen's views onto an AddressActivity. inject looks up each required view by
 * id in source, casts it to the field's widget type and stores it on target. For the six clickable
 * views it also attaches a listener that forwards the click to target.onClick. reset sets the same
 * eleven fields back to null. inject must run after the layout is in place, because every lookup
 * is required and fails when the id is absent.
 */
package com.pelsalio.jsw.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelsalio.jsw.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class AddressActivity$$ViewInjector<T extends AddressActivity> implements ButterKnife.Injector<T> {
    /**
     * The finder decides where views are searched, so source may be an Activity or a View. Each
     * lookup-and-cast pair fills one field. All click handlers share the single onClick, so the
     * activity dispatches by view id.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is used only in the error raised when the view is missing or
        // castView meets a type mismatch. The view variable is then reused to attach the listener
        // below.
        view = finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
        target.delete = (ImageView) finder.castView(view, R.id.delete, "field 'delete'");
        // The debouncing listener ignores a click that arrives before the previous click's frame
        // has finished. A fast double tap on delete or sure therefore does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Plain input fields such as name get no listener; only the ids listed in the activity's
        // @OnClick receive one.
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = (EditText) finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.manImg, "field 'manImg' and method 'onClick'");
        target.manImg = (ImageView) finder.castView(view, R.id.manImg, "field 'manImg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ladyImg, "field 'ladyImg' and method 'onClick'");
        target.ladyImg = (ImageView) finder.castView(view, R.id.ladyImg, "field 'ladyImg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
        target.mobile = (EditText) finder.castView(view, R.id.mobile, "field 'mobile'");
        view = finder.findRequiredView(source, R.id.city, "field 'city'");
        target.city = (TextView) finder.castView(view, R.id.city, "field 'city'");
        view = finder.findRequiredView(source, R.id.cityArea, "field 'cityArea' and method 'onClick'");
        target.cityArea = (RelativeLayout) finder.castView(view, R.id.cityArea, "field 'cityArea'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.district, "field 'district'");
        target.district = (TextView) finder.castView(view, R.id.district, "field 'district'");
        view = finder.findRequiredView(source, R.id.districtArea, "field 'districtArea' and method 'onClick'");
        target.districtArea = (RelativeLayout) finder.castView(view, R.id.districtArea, "field 'districtArea'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.address, "field 'address'");
        target.address = (EditText) finder.castView(view, R.id.address, "field 'address'");
        view = finder.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
        target.sure = (Button) finder.castView(view, R.id.sure, "field 'sure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls exactly the fields that inject assigned; the click listeners set in inject are not
     * removed here.
     */
    @Override public void reset(T target) {
        target.delete = null;
        target.name = null;
        target.manImg = null;
        target.ladyImg = null;
        target.mobile = null;
        target.city = null;
        target.cityArea = null;
        target.district = null;
        target.districtArea = null;
        target.address = null;
        target.sure = null;
    }
}
