/*
 * Fills and clears the seven view fields of a store header ViewHolder. inject looks up each id in
 * the source view and casts it into the matching field, and reset nulls the same fields.
 * ButterKnife.inject in the holder's constructor runs inject once per inflated header row, so
 * every field is set before getStoreView reads it.
 */
package com.pelsalio.jsw.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

public class StoreListWithProductAdapter$ViewHolder$$ViewInjector<T extends StoreListWithProductAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.storeImg, "field 'storeImg'");
    target.storeImg = finder.castView(view, R.id.storeImg, "field 'storeImg'");
    view = finder.findRequiredView(source, R.id.storeName, "field 'storeName'");
    target.storeName = finder.castView(view, R.id.storeName, "field 'storeName'");
    // Resource id grade_txt fills field gradeTxt; the message string carries the field name, not
    // the id, so a missing view is reported by field.
    view = finder.findRequiredView(source, R.id.grade_txt, "field 'gradeTxt'");
    target.gradeTxt = finder.castView(view, R.id.grade_txt, "field 'gradeTxt'");
    view = finder.findRequiredView(source, R.id.supportDeliver, "field 'supportDeliver'");
    target.supportDeliver = finder.castView(view, R.id.supportDeliver, "field 'supportDeliver'");
    view = finder.findRequiredView(source, R.id.tradeTime, "field 'tradeTime'");
    target.tradeTime = finder.castView(view, R.id.tradeTime, "field 'tradeTime'");
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.sale, "field 'sale'");
    target.sale = finder.castView(view, R.id.sale, "field 'sale'");
  }

  @Override public void reset(T target) {
    target.storeImg = null;
    target.storeName = null;
    target.gradeTxt = null;
    target.supportDeliver = null;
    target.tradeTime = null;
    target.distance = null;
    target.sale = null;
  }
}
