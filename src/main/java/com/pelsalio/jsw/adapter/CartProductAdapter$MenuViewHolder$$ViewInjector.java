/*
 * Binds the two views of a group header row to the holder's fields and clears them again: inject
 * looks up each id in the source view, casts it to the field's type and stores it, and reset sets
 * both fields back to null.
 */
package com.pelsalio.jsw.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

public class CartProductAdapter$MenuViewHolder$$ViewInjector<T extends CartProductAdapter.MenuViewHolder> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, citing the quoted field name, when the inflated layout lacks this
    // id.
    view = (View) finder.findRequiredView(source, R.id.right_menu_tv, "field 'rightMenuTv'");
    target.rightMenuTv = (TextView) finder.castView(view, R.id.right_menu_tv, "field 'rightMenuTv'");
    view = (View) finder.findRequiredView(source, R.id.right_menu_item, "field 'rightMenuItem'");
    target.rightMenuItem = (LinearLayout) finder.castView(view, R.id.right_menu_item, "field 'rightMenuItem'");
  }

  @Override public void reset(T target) {
    target.rightMenuTv = null;
    target.rightMenuItem = null;
  }
}
