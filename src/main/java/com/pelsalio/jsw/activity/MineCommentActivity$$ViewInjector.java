/*
 * Binds MineCommentActivity's avatar image, name text and pull-to-refresh list to its fields by
 * id, and reset clears them again. There are no click bindings. Each lookup is required, so a
 * layout missing any of the three ids makes inject throw.
 */
package com.pelsalio.jsw.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

public class MineCommentActivity$$ViewInjector<T extends MineCommentActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
        target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = finder.castView(view, R.id.list, "field 'list'");
    }

    @Override public void reset(T target) {
        target.avatar = null;
        target.name = null;
        target.list = null;
    }
}
