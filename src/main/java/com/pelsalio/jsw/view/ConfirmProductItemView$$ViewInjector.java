/*
 * Looks up the name, price and amount text views by id in the source and assigns them to a
 * ConfirmProductItemView. The finder reports the named field when a view is missing or has the
 * wrong type. reset sets all three fields back to null.
 */
package com.pelsalio.jsw.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

public class ConfirmProductItemView$$ViewInjector<T extends com.pelsalio.jsw.view.ConfirmProductItemView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.amount, "field 'amount'");
    target.amount = (TextView) finder.castView(view, R.id.amount, "field 'amount'");
  }

  @Override public void reset(T target) {
    target.name = null;
    target.price = null;
    target.amount = null;
  }
}
