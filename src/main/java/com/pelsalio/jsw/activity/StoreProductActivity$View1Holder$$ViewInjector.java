/*
 * Binds the product page's widgets to a View1Holder: the category and product lists, the price
 * total, the settle and cart buttons, and the floating category header. inject requires every id
 * under source, which the holder's constructor passes as the inflated product page root.
 */
package com.pelsalio.jsw.activity;

import android.view.View;

import butterknife.ButterKnife;

public class StoreProductActivity$View1Holder$$ViewInjector<T extends com.pelsalio.jsw.activity.StoreProductActivity.View1Holder>
        implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.categories, "field 'categories'");
    target.categories = finder.castView(view, com.pelsalio.jsw.R.id.categories, "field 'categories'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.products, "field 'products'");
    target.products = finder.castView(view, com.pelsalio.jsw.R.id.products, "field 'products'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.allPrice, "field 'allPrice'");
    target.allPrice = finder.castView(view, com.pelsalio.jsw.R.id.allPrice, "field 'allPrice'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.settle, "field 'settle'");
    target.settle = finder.castView(view, com.pelsalio.jsw.R.id.settle, "field 'settle'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.cart, "field 'cart'");
    target.cart = finder.castView(view, com.pelsalio.jsw.R.id.cart, "field 'cart'");
    // right_menu_tv and right_menu_item feed headerView and headerLayout, whose text the activity
    // rewrites as the product list scrolls.
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.right_menu_tv, "field 'headerView'");
    target.headerView = finder.castView(view, com.pelsalio.jsw.R.id.right_menu_tv, "field 'headerView'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.right_menu_item, "field 'headerLayout'");
    target.headerLayout = finder.castView(view, com.pelsalio.jsw.R.id.right_menu_item, "field 'headerLayout'");
  }

  /**
   * Clears all seven bindings; the holder's lists and buttons are unusable until inject runs
   * again.
   */
  @Override public void reset(T target) {
    target.categories = null;
    target.products = null;
    target.allPrice = null;
    target.settle = null;
    target.cart = null;
    target.headerView = null;
    target.headerLayout = null;
  }
}
