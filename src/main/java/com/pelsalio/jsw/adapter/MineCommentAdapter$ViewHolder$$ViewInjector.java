/*
 * Connects the eight child views of a comment row to the fields of MineCommentAdapter.ViewHolder
 * by resource id, and releases them in reset.
 */
package com.pelsalio.jsw.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

public class MineCommentAdapter$ViewHolder$$ViewInjector<T extends MineCommentAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Each pair finds a view that must exist under source, failing with the quoted field name
        // if it is absent. It then casts the view to the declared type of the target field, such
        // as RatingBar for score and CycleImageView for logo.
        View view;
        view = finder.findRequiredView(source, R.id.createTime, "field 'createTime'");
        target.createTime = finder.castView(view, R.id.createTime, "field 'createTime'");
        view = finder.findRequiredView(source, R.id.storeName, "field 'storeName'");
        target.storeName = finder.castView(view, R.id.storeName, "field 'storeName'");
        view = finder.findRequiredView(source, R.id.score, "field 'score'");
        target.score = finder.castView(view, R.id.score, "field 'score'");
        view = finder.findRequiredView(source, R.id.scoreDesc, "field 'scoreDesc'");
        target.scoreDesc = finder.castView(view, R.id.scoreDesc, "field 'scoreDesc'");
        view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
        target.desc = finder.castView(view, R.id.desc, "field 'desc'");
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
        view = finder.findRequiredView(source, R.id.reply, "field 'reply'");
        target.reply = finder.castView(view, R.id.reply, "field 'reply'");
        view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
        target.logo = finder.castView(view, R.id.logo, "field 'logo'");
    }

    @Override
    public void reset(T target) {
        // Sets each of the eight fields back to null, undoing inject so the holder no longer
        // references the row's views.
        target.createTime = null;
        target.storeName = null;
        target.score = null;
        target.scoreDesc = null;
        target.desc = null;
        target.content = null;
        target.reply = null;
        target.logo = null;
    }
}
