/*
 * Binds the twelve views of MineActivity's layout to its fields and wires seven of them to the
 * activity's single onClick method. inject looks up each view by id in source, casts it to the
 * field's declared type and stores it on target. For each clickable row it also sets a debouncing
 * listener that passes the clicked view to target.onClick, where the view's id decides the action.
 * reset clears every field again. inject has to run after the activity's content view is set,
 * because each lookup is required and throws when the id is absent.
 */
package com.pelsalio.jsw.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

/**
 * The assignments below write straight to the target's fields, so those fields must not be
 * private; MineActivity declares them package-private in the same package.
 */
public class MineActivity$$ViewInjector<T extends MineActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for every lookup, so each listener has to be set before the next lookup
        // overwrites the variable.
        View view;
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
        // castView casts to the type of target.avatar, a CycleImageView, and fails with the field
        // description if the layout holds a view of another type.
        target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
        view = finder.findRequiredView(source, R.id.nickName, "field 'nickName'");
        target.nickName = finder.castView(view, R.id.nickName, "field 'nickName'");
        // The description names both the field and onClick because this view is stored and also
        // made clickable. Only the view's id, not which listener fired, later decides what onClick
        // does.
        view = finder.findRequiredView(source, R.id.avatarItem, "field 'avatarItem' and method 'onClick'");
        target.avatarItem = finder.castView(view, R.id.avatarItem, "field 'avatarItem'");
        // The debouncing listener drops a click that comes right after another one, so a quick
        // double tap on a row reaches onClick only once.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        // p0 is the clicked view; MineActivity.onClick switches on its id.
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.nickNameItem, "field 'nickNameItem' and method 'onClick'");
        target.nickNameItem = finder.castView(view, R.id.nickNameItem, "field 'nickNameItem'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // mobile, password and identityStatus only display text, so they get a field but no
        // listener.
        view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
        target.mobile = finder.castView(view, R.id.mobile, "field 'mobile'");
        view = finder.findRequiredView(source, R.id.setPayPwd, "field 'setPayPwd' and method 'onClick'");
        target.setPayPwd = finder.castView(view, R.id.setPayPwd, "field 'setPayPwd'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.password, "field 'password'");
        target.password = finder.castView(view, R.id.password, "field 'password'");
        view = finder.findRequiredView(source, R.id.setPwd, "field 'setPwd' and method 'onClick'");
        target.setPwd = finder.castView(view, R.id.setPwd, "field 'setPwd'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // logout is a TextView rather than a row layout, but it gets the same forwarding listener.
        view = finder.findRequiredView(source, R.id.logout, "field 'logout' and method 'onClick'");
        target.logout = finder.castView(view, R.id.logout, "field 'logout'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.mobileArea, "field 'mobileArea' and method 'onClick'");
        target.mobileArea = finder.castView(view, R.id.mobileArea, "field 'mobileArea'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.identityStatus, "field 'identityStatus'");
        target.identityStatus = finder.castView(view, R.id.identityStatus, "field 'identityStatus'");
        // identityArea is the last of the seven wired views, and these match the seven ids listed
        // in MineActivity's @OnClick.
        view = finder.findRequiredView(source, R.id.identityArea, "field 'identityArea' and method 'onClick'");
        target.identityArea = finder.castView(view, R.id.identityArea, "field 'identityArea'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Nulls all twelve fields assigned in inject, so the target no longer keeps those views. The
     * click listeners set on the views are not removed.
     */
    @Override public void reset(T target) {
        target.avatar = null;
        target.nickName = null;
        target.avatarItem = null;
        target.nickNameItem = null;
        target.mobile = null;
        target.setPayPwd = null;
        target.password = null;
        target.setPwd = null;
        target.logout = null;
        target.mobileArea = null;
        target.identityStatus = null;
        target.identityArea = null;
    }
}
