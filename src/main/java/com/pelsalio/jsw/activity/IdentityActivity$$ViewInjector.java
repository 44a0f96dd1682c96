/*
 * Binds IdentityActivity's form views from a view source and connects its four tappable views to
 * the activity's onClick. inject looks up each id as a required view, casts it to the field's
 * widget type and assigns it to the field. reset sets the same seven fields back to null.
 */
package com.pelsalio.jsw.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelsalio.jsw.R;

public class IdentityActivity$$ViewInjector<T extends IdentityActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field, and the handler where there is one, in the error
        // ButterKnife raises when the id is missing or the view has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.name, "field \'name\'");
        target.name = (EditText) finder.castView(view, R.id.name, "field \'name\'");
        view = (View) finder.findRequiredView(source, R.id.idCard, "field \'idCard\'");
        target.idCard = (EditText) finder.castView(view, R.id.idCard, "field \'idCard\'");
        // The local variable view is reused for each lookup. It still holds this image when the
        // click listener below is attached, so the listener goes on the right view.
        view = (View) finder.findRequiredView(source, R.id.idCardPicturePositive, "field \'idCardPicturePositive\' and method \'onClick\'");
        target.idCardPicturePositive = (ImageView) finder.castView(view, R.id.idCardPicturePositive, "field \'idCardPicturePositive\'");
        // DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap opens only one popup. The tapped view is passed on so that onClick can switch on its
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }

            ;
        });
        view = (View) finder.findRequiredView(source, R.id.idCardPictureNegative, "field \'idCardPictureNegative\' and method \'onClick\'");
        target.idCardPictureNegative = (ImageView) finder.castView(view, R.id.idCardPictureNegative, "field \'idCardPictureNegative\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }

            ;
        });
        view = (View) finder.findRequiredView(source, R.id.identityStatus, "field \'identityStatus\'");
        target.identityStatus = (TextView) finder.castView(view, R.id.identityStatus, "field \'identityStatus\'");
        view = (View) finder.findRequiredView(source, R.id.submit, "field \'submit\' and method \'onClick\'");
        target.submit = (TextView) finder.castView(view, R.id.submit, "field \'submit\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }

            ;
        });
        view = (View) finder.findRequiredView(source, R.id.idCardHand, "field \'idCardHand\' and method \'onClick\'");
        target.idCardHand = (ImageView) finder.castView(view, R.id.idCardHand, "field \'idCardHand\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }

            ;
        });
    }

    /**
     * Only the field references are cleared here. The click listeners set in inject stay attached
     * to the views themselves.
     */
    @Override
    public void reset(T target) {
        target.name = null;
        target.idCard = null;
        target.idCardPicturePositive = null;
        target.idCardPictureNegative = null;
        target.identityStatus = null;
        target.submit = null;
        target.idCardHand = null;
    }
}
