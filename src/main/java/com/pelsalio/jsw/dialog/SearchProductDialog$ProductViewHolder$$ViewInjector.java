/*
 * Binds the nine widgets of one search-result product row to a ProductViewHolder. Each id is
 * looked up as a required view inside the inflated row and cast to the holder's field type, so a
 * row layout missing any of these ids fails at binding time. No click handlers are attached here;
 * the dialog sets the plus and minus listeners after binding.
 */
package com.pelsalio.jsw.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

/**
 * Location：com.pelsalio.jsw.dialog.SearchProductDialog$ProductViewHolder$$ViewInjector
 * PackageName：com.pelsalio.jsw.dialog
 */
public class SearchProductDialog$ProductViewHolder$$ViewInjector<T extends SearchProductDialog.ProductViewHolder> implements ButterKnife.Injector<T> {
  /**
   * source is the row view the holder was built with, so the lookups search only that row and not
   * the dialog around it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_menu_content_img, "field 'itemMenuContentImg'");
    target.itemMenuContentImg = finder.castView(view, R.id.item_menu_content_img, "field 'itemMenuContentImg'");
    view = finder.findRequiredView(source, R.id.item_menu_content_title, "field 'itemMenuContentTitle'");
    target.itemMenuContentTitle = finder.castView(view, R.id.item_menu_content_title, "field 'itemMenuContentTitle'");
    view = finder.findRequiredView(source, R.id.item_menu_content_sale, "field 'itemMenuContentSale'");
    target.itemMenuContentSale = finder.castView(view, R.id.item_menu_content_sale, "field 'itemMenuContentSale'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.old_price, "field 'oldPrice'");
    target.oldPrice = finder.castView(view, R.id.old_price, "field 'oldPrice'");
    view = finder.findRequiredView(source, R.id.minus, "field 'minus'");
    target.minus = finder.castView(view, R.id.minus, "field 'minus'");
    view = finder.findRequiredView(source, R.id.item_menu_content_number, "field 'itemMenuContentNumber'");
    target.itemMenuContentNumber = finder.castView(view, R.id.item_menu_content_number, "field 'itemMenuContentNumber'");
    view = finder.findRequiredView(source, R.id.plus, "field 'plus'");
    target.plus = finder.castView(view, R.id.plus, "field 'plus'");
    view = finder.findRequiredView(source, R.id.discount, "field 'discount'");
    target.discount = finder.castView(view, R.id.discount, "field 'discount'");
  }

  /**
   * Nulls the same nine references that inject sets, so the holder no longer keeps the row's
   * views.
   */
  @Override public void reset(T target) {
    target.itemMenuContentImg = null;
    target.itemMenuContentTitle = null;
    target.itemMenuContentSale = null;
    target.price = null;
    target.oldPrice = null;
    target.minus = null;
    target.itemMenuContentNumber = null;
    target.plus = null;
    target.discount = null;
  }
}
