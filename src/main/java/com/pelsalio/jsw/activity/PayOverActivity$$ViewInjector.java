/*
 * Binds the finish, home and orders TextViews of PayOverActivity by id and routes a click on any
 * of them to the same onClick method. findRequiredView fails if an id is missing from the layout,
 * so all three views must exist. Each listener is a DebouncingOnClickListener, so a rapid second
 * tap is dropped instead of calling onClick twice. reset sets the three fields back to null.
 */
package com.pelsalio.jsw.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelsalio.jsw.R;

public class PayOverActivity$$ViewInjector<T extends com.pelsalio.jsw.activity.PayOverActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.finish, "field 'finish' and method 'onClick'");
    target.finish = (TextView) finder.castView(view, R.id.finish, "field 'finish'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.home, "field 'home' and method 'onClick'");
    target.home = (TextView) finder.castView(view, R.id.home, "field 'home'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.orders, "field 'orders' and method 'onClick'");
    target.orders = (TextView) finder.castView(view, R.id.orders, "field 'orders'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.finish = null;
    target.home = null;
    target.orders = null;
  }
}
