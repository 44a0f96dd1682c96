/*
 * Fills and clears the four view fields of a ProductViewHolder. inject finds each required view in
 * the source by id and casts it to the field's type, and reset sets the same fields back to null.
 * ButterKnife.inject, called from the holder's constructor, runs inject on the newly inflated
 * product row.
 */
package com.pelsalio.jsw.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

public class StoreListWithProductAdapter$ProductViewHolder$$ViewInjector<T extends StoreListWithProductAdapter.ProductViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used in the error raised when this id is missing from the inflated
    // layout.
    view = finder.findRequiredView(source, R.id.productImg, "field 'productImg'");
    target.productImg = finder.castView(view, R.id.productImg, "field 'productImg'");
    view = finder.findRequiredView(source, R.id.productName, "field 'productName'");
    target.productName = finder.castView(view, R.id.productName, "field 'productName'");
    view = finder.findRequiredView(source, R.id.old_price, "field 'oldPrice'");
    target.oldPrice = finder.castView(view, R.id.old_price, "field 'oldPrice'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
  }

  @Override public void reset(T target) {
    target.productImg = null;
    target.productName = null;
    target.oldPrice = null;
    target.price = null;
  }
}
