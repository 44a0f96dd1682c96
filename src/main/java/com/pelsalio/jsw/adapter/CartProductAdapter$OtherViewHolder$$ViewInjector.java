/*
 * Binds the three text views of the cart's closing row to the holder's fields. inject finds each
 * id in the source view, casts it and stores it; reset nulls all three.
 */
package com.pelsalio.jsw.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

public class CartProductAdapter$OtherViewHolder$$ViewInjector<T extends CartProductAdapter.OtherViewHolder> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of the three ids fails during inject rather
    // than later, when the row is bound.
    view = (View) finder.findRequiredView(source, R.id.inputPrice, "field 'inputPrice'");
    target.inputPrice = (TextView) finder.castView(view, R.id.inputPrice, "field 'inputPrice'");
    view = (View) finder.findRequiredView(source, R.id.discount, "field 'discount'");
    target.discount = (TextView) finder.castView(view, R.id.discount, "field 'discount'");
    view = (View) finder.findRequiredView(source, R.id.yhmd, "field 'yhmd'");
    target.yhmd = (TextView) finder.castView(view, R.id.yhmd, "field 'yhmd'");
  }

  @Override public void reset(T target) {
    target.inputPrice = null;
    target.discount = null;
    target.yhmd = null;
  }
}
