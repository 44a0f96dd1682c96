/*
 * Binds the search dialog's widgets after its content view is set. The keyword field, the cancel
 * button and the product container are each looked up by id as required views and cast to the
 * field's type. Both the cancel button and the cancel area forward clicks to the dialog's onClick
 * through a debouncing listener. reset drops the three field references; the cancel area has no
 * field, so it needs no clearing.
 */
package com.pelsalio.jsw.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelsalio.jsw.R;

/**
 * 当前类：菜品对话框注入
 */
public class SearchProductDialog$$ViewInjector<T extends SearchProductDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.keyword, "field 'keyword'");
    target.keyword = finder.castView(view, R.id.keyword, "field 'keyword'");
    view = finder.findRequiredView(source, R.id.cancelSearch, "field 'cancelSearch' and method 'onClick'");
    target.cancelSearch = finder.castView(view, R.id.cancelSearch, "field 'cancelSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.products, "field 'products'");
    target.products = finder.castView(view, R.id.products, "field 'products'");
    view = finder.findRequiredView(source, R.id.cancelArea, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.keyword = null;
    target.cancelSearch = null;
    target.products = null;
  }
}
