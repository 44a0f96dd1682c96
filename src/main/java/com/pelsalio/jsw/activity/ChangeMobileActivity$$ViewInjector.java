/*
 * Binds the views of ChangeMobileActivity's layout to its fields and routes clicks on the getCode
 * and sure views to its onClick. inject looks each view up by id from the given source, casts it
 * to the field's type and stores it on the target. reset clears those fields again.
 */
package com.pelsalio.jsw.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelsalio.jsw.R;

public class ChangeMobileActivity$$ViewInjector<T extends ChangeMobileActivity> implements ButterKnife.Injector<T> {
    @Override 
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup, because a click listener has to be attached to that
        // same view object right after its field is set.
        View view;
        // findRequiredView fails with the quoted description if the id is absent from the source,
        // so a missing view shows up at inject time rather than as a later null.
        view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
        target.mobile = finder.castView(view, R.id.mobile, "field 'mobile'");
        // The description names both the field and the method, so a lookup failure reports every
        // binding that depends on this id.
        view = finder.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'onClick'");
        target.getCode = finder.castView(view, R.id.getCode, "field 'getCode'");
        // A DebouncingOnClickListener drops rapid repeat clicks, so a double tap fires onClick
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onClick(
                    p0
                );
            }
        });
        view = finder.findRequiredView(source, R.id.code, "field 'code'");
        target.code = finder.castView(view, R.id.code, "field 'code'");
        view = finder.findRequiredView(source, R.id.password, "field 'password'");
        target.password = finder.castView(view, R.id.password, "field 'password'");
        view = finder.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
        target.sure = finder.castView(view, R.id.sure, "field 'sure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onClick(
                    p0
                );
            }
        });
    }

    /**
     * Only the fields are nulled; the click listeners set in inject stay attached to their views.
     */
    @Override public void reset(T target) {
        target.mobile = null;
        target.getCode = null;
        target.code = null;
        target.password = null;
        target.sure = null;
    }
}
