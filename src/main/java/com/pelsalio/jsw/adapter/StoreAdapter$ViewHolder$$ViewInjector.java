/*
 * Wires the eleven child views of a store row to the fields of StoreAdapter.ViewHolder and clears
 * them again in reset. Each field is found by id under source and cast to its declared type. A
 * layout that lacks one of these ids, or holds a view of another type, therefore fails at
 * injection rather than later when the row is filled.
 */
package com.pelsalio.jsw.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

public class StoreAdapter$ViewHolder$$ViewInjector<T extends StoreAdapter.ViewHolder>
    implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.storeImg, "field 'storeImg'");
        target.storeImg = finder.castView(view, R.id.storeImg, "field 'storeImg'");
        view = finder.findRequiredView(source, R.id.storeName, "field 'storeName'");
        target.storeName = finder.castView(view, R.id.storeName, "field 'storeName'");
        view = finder.findRequiredView(source, R.id.address, "field 'address'");
        target.address = finder.castView(view, R.id.address, "field 'address'");
        view = finder.findRequiredView(source, R.id.grade, "field 'grade'");
        target.grade = finder.castView(view, R.id.grade, "field 'grade'");
        // The layout id grade_txt feeds the field gradeTxt; the quoted name in the failure message
        // is the field's, not the id's.
        view = finder.findRequiredView(source, R.id.grade_txt, "field 'gradeTxt'");
        target.gradeTxt = finder.castView(view, R.id.grade_txt, "field 'gradeTxt'");
        view = finder.findRequiredView(source, R.id.supportDeliver, "field 'supportDeliver'");
        target.supportDeliver = finder.castView(view, R.id.supportDeliver, "field 'supportDeliver'");
        view = finder.findRequiredView(source, R.id.category, "field 'category'");
        target.category = finder.castView(view, R.id.category, "field 'category'");
        view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
        target.distance = finder.castView(view, R.id.distance, "field 'distance'");
        view = finder.findRequiredView(source, R.id.sale, "field 'sale'");
        target.sale = finder.castView(view, R.id.sale, "field 'sale'");
        // hongbaoArea is cast to the LinearLayout type the holder declares, not to a TextView like
        // most of its neighbours.
        view = finder.findRequiredView(source, R.id.hongbaoArea, "field 'hongbaoArea'");
        target.hongbaoArea = finder.castView(view, R.id.hongbaoArea, "field 'hongbaoArea'");
        view = finder.findRequiredView(source, R.id.tradeTime, "field 'tradeTime'");
        target.tradeTime = finder.castView(view, R.id.tradeTime, "field 'tradeTime'");
    }

    @Override
    public void reset(T target) {
        // Nulls all eleven fields that inject assigned.
        target.storeImg = null;
        target.storeName = null;
        target.address = null;
        target.grade = null;
        target.gradeTxt = null;
        target.supportDeliver = null;
        target.category = null;
        target.distance = null;
        target.sale = null;
        target.hongbaoArea = null;
        target.tradeTime = null;
    }
}
