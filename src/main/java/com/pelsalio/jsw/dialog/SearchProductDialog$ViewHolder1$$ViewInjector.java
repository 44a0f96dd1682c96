/*
 * Binds the single category-title text view of a header row to a ViewHolder1, looking it up by id
 * inside the inflated row; reset clears that one reference.
 */
package com.pelsalio.jsw.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

/**
 * Location：com.pelsalio.jsw.dialog.SearchProductDialog$ViewHolder1$$ViewInjector
 * PackageName：com.pelsalio.jsw.dialog
 */
public class SearchProductDialog$ViewHolder1$$ViewInjector<T extends SearchProductDialog.ViewHolder1> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.right_menu_tv, "field 'rightMenuTv'");
    target.rightMenuTv = finder.castView(view, R.id.right_menu_tv, "field 'rightMenuTv'");
  }

  @Override public void reset(T target) {
    target.rightMenuTv = null;
  }
}
