/*
 * Fills a GuessLikeItem's six view fields (distance, cover, storeName, productName, price and
 * discount). Each required view is found by id in the source and cast to its field type, and the
 * finder fails when one is missing. reset nulls the same six fields so the item no longer refers
 * to its views.
 */
package com.pelsalio.jsw.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

public class GuessLikeItem$$ViewInjector<T extends com.pelsalio.jsw.view.GuessLikeItem> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = (TextView) finder.castView(view, R.id.distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.cover = (ImageView) finder.castView(view, R.id.cover, "field 'cover'");
    view = finder.findRequiredView(source, R.id.storeName, "field 'storeName'");
    target.storeName = (TextView) finder.castView(view, R.id.storeName, "field 'storeName'");
    view = finder.findRequiredView(source, R.id.productName, "field 'productName'");
    target.productName = (TextView) finder.castView(view, R.id.productName, "field 'productName'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.discount, "field 'discount'");
    target.discount = (TextView) finder.castView(view, R.id.discount, "field 'discount'");
  }

  /**
   * Only the fields are cleared; the views and the text or images already set on them stay as they
   * are.
   */
  @Override public void reset(T target) {
    target.distance = null;
    target.cover = null;
    target.storeName = null;
    target.productName = null;
    target.price = null;
    target.discount = null;
  }
}
