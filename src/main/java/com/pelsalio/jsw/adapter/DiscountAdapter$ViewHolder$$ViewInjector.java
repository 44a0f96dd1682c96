/*
 * Binds a store row's logo, distance text, name and offer container to the holder's fields by id,
 * casting each one to its field type. reset clears all four, so after it the holder keeps no view
 * references.
 */
package com.pelsalio.jsw.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

public class DiscountAdapter$ViewHolder$$ViewInjector<T extends DiscountAdapter.ViewHolder> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.storeLogo, "field 'storeLogo'");
    target.storeLogo = (ImageView) finder.castView(view, R.id.storeLogo, "field 'storeLogo'");
    view = (View) finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = (TextView) finder.castView(view, R.id.distance, "field 'distance'");
    view = (View) finder.findRequiredView(source, R.id.storeName, "field 'storeName'");
    target.storeName = (TextView) finder.castView(view, R.id.storeName, "field 'storeName'");
    view = (View) finder.findRequiredView(source, R.id.products, "field 'products'");
    // The offer container must be a LinearLayout in the layout, because DiscountAdapter clears it
    // and adds child views to it on every bind.
    target.products = (LinearLayout) finder.castView(view, R.id.products, "field 'products'");
  }

  @Override public void reset(T target) {
    target.storeLogo = null;
    target.distance = null;
    target.storeName = null;
    target.products = null;
  }
}
