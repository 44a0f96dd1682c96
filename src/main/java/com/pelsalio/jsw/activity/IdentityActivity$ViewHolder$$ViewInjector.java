/*
 * Binds the picture popup's four text options (view, gallery, camera and cancel) onto a
 * ViewHolder. Each id is looked up as a required view and cast to TextView, and reset nulls the
 * fields again. No click listeners are attached here, because the activity sets them on each popup
 * itself.
 */
package com.pelsalio.jsw.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

public class IdentityActivity$ViewHolder$$ViewInjector<T extends IdentityActivity.ViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.watch, "field \'watch\'");
        target.watch = (TextView) finder.castView(view, R.id.watch, "field \'watch\'");
        view = (View) finder.findRequiredView(source, R.id.photo, "field \'photo\'");
        target.photo = (TextView) finder.castView(view, R.id.photo, "field \'photo\'");
        view = (View) finder.findRequiredView(source, R.id.camera, "field \'camera\'");
        target.camera = (TextView) finder.castView(view, R.id.camera, "field \'camera\'");
        view = (View) finder.findRequiredView(source, R.id.cancel, "field \'cancel\'");
        target.cancel = (TextView) finder.castView(view, R.id.cancel, "field \'cancel\'");
    }

    @Override
    public void reset(T target) {
        target.watch = null;
        target.photo = null;
        target.camera = null;
        target.cancel = null;
    }
}
