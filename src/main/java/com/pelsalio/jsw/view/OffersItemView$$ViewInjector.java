/*
 * Connects an OffersItemView's productImg, name, price and discount fields to the views with
 * matching ids in the source, casting each one. The finder fails when a view is absent. reset
 * clears all four fields.
 */
package com.pelsalio.jsw.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

public class OffersItemView$$ViewInjector<T extends com.pelsalio.jsw.view.OffersItemView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Views are found and assigned one at a time, so a missing later view fails after the earlier
    // fields are already set.
    view = finder.findRequiredView(source, R.id.productImg, "field 'productImg'");
    target.productImg = (ImageView) finder.castView(view, R.id.productImg, "field 'productImg'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.discount, "field 'discount'");
    target.discount = (TextView) finder.castView(view, R.id.discount, "field 'discount'");
  }

  @Override public void reset(T target) {
    target.productImg = null;
    target.name = null;
    target.price = null;
    target.discount = null;
  }
}
