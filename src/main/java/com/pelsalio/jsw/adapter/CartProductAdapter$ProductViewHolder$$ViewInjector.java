/*
 * Binds the seven views of a product row to the holder's fields, one find-and-cast pair per field,
 * and reset sets all seven back to null. The ids and cast types must match the product row layout.
 * If they do not, inject fails while the holder is being constructed, before onBindViewHolder ever
 * touches the fields.
 */
package com.pelsalio.jsw.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.view.SquareImageView;

public class CartProductAdapter$ProductViewHolder$$ViewInjector<T extends CartProductAdapter.ProductViewHolder> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.item_menu_content_img, "field 'itemMenuContentImg'");
    // castView checks the found view against SquareImageView, so the layout must use that class
    // for this id rather than a plain ImageView.
    target.itemMenuContentImg = (SquareImageView) finder.castView(view, R.id.item_menu_content_img, "field 'itemMenuContentImg'");
    view = (View) finder.findRequiredView(source, R.id.item_menu_content_title, "field 'itemMenuContentTitle'");
    target.itemMenuContentTitle = (TextView) finder.castView(view, R.id.item_menu_content_title, "field 'itemMenuContentTitle'");
    view = (View) finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) finder.castView(view, R.id.price, "field 'price'");
    view = (View) finder.findRequiredView(source, R.id.old_price, "field 'oldPrice'");
    target.oldPrice = (TextView) finder.castView(view, R.id.old_price, "field 'oldPrice'");
    view = (View) finder.findRequiredView(source, R.id.minus, "field 'minus'");
    target.minus = (ImageView) finder.castView(view, R.id.minus, "field 'minus'");
    view = (View) finder.findRequiredView(source, R.id.item_menu_content_number, "field 'itemMenuContentNumber'");
    target.itemMenuContentNumber = (TextView) finder.castView(view, R.id.item_menu_content_number, "field 'itemMenuContentNumber'");
    view = (View) finder.findRequiredView(source, R.id.plus, "field 'plus'");
    target.plus = (ImageView) finder.castView(view, R.id.plus, "field 'plus'");
  }

  /**
   * After reset the holder keeps no view references until inject runs again.
   */
  @Override public void reset(T target) {
    target.itemMenuContentImg = null;
    target.itemMenuContentTitle = null;
    target.price = null;
    target.oldPrice = null;
    target.minus = null;
    target.itemMenuContentNumber = null;
    target.plus = null;
  }
}
