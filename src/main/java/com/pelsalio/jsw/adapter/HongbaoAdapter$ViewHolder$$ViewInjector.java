/*
 * Binds the five child views of a HongbaoAdapter row to the matching fields of
 * HongbaoAdapter.ViewHolder, and clears those fields again in reset.
 */
package com.pelsalio.jsw.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

public class HongbaoAdapter$ViewHolder$$ViewInjector<T extends HongbaoAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair looks up a view by id under source and then casts it to the target field's
        // type; findRequiredView fails when the id is absent, and the quoted field name goes into
        // that failure's message.
        view = finder.findRequiredView(source, R.id.radio, "field 'radio'");
        target.radio = finder.castView(view, R.id.radio, "field 'radio'");
        view = finder.findRequiredView(source, R.id.price, "field 'price'");
        target.price = finder.castView(view, R.id.price, "field 'price'");
        view = finder.findRequiredView(source, R.id.expireDate, "field 'expireDate'");
        target.expireDate = finder.castView(view, R.id.expireDate, "field 'expireDate'");
        view = finder.findRequiredView(source, R.id.createTime, "field 'createTime'");
        target.createTime = finder.castView(view, R.id.createTime, "field 'createTime'");
        view = finder.findRequiredView(source, R.id.limitPrice, "field 'limitPrice'");
        target.limitPrice = finder.castView(view, R.id.limitPrice, "field 'limitPrice'");
    }

    @Override
    public void reset(T target) {
        // Nulls each of the five fields set by inject, so the holder stops referring to the row's
        // views.
        target.radio = null;
        target.price = null;
        target.expireDate = null;
        target.createTime = null;
        target.limitPrice = null;
    }
}
