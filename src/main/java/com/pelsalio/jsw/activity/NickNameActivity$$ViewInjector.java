/*
 * Binds NickNameActivity's confirm button and nickname input to its fields by id. The button also
 * gets a debouncing click listener that passes the view to target.onClick, so rapid repeat taps
 * are dropped rather than each starting a save. reset sets both fields back to null, and the
 * listener stays on the view.
 */
package com.pelsalio.jsw.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

public class NickNameActivity$$ViewInjector<T extends NickNameActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
        target.sure = finder.castView(view, R.id.sure, "field 'sure'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.nickName, "field 'nickName'");
        target.nickName = finder.castView(view, R.id.nickName, "field 'nickName'");
    }

    @Override public void reset(T target) {
        target.sure = null;
        target.nickName = null;
    }
}
