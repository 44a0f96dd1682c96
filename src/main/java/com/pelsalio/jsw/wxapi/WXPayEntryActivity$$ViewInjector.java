/*
 * Connects the three buttons of the pay-result screen to their fields in WXPayEntryActivity. Each
 * button is found, cast to TextView, and given a debouncing listener that passes the clicked view
 * to the single onClick method, which tells them apart by id. reset nulls the three fields.
 */
package com.pelsalio.jsw.wxapi;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelsalio.jsw.R;

public class WXPayEntryActivity$$ViewInjector<T extends WXPayEntryActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.finish, "field 'finish' and method 'onClick'");
    target.finish = (TextView) finder.castView(view, R.id.finish, "field 'finish'");
    // Passing p0 on lets one onClick method tell the three buttons apart by their ids.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = (View) finder.findRequiredView(source, R.id.home, "field 'home' and method 'onClick'");
    target.home = (TextView) finder.castView(view, R.id.home, "field 'home'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = (View) finder.findRequiredView(source, R.id.orders, "field 'orders' and method 'onClick'");
    target.orders = (TextView) finder.castView(view, R.id.orders, "field 'orders'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
  }

  @Override public void reset(T target) {
    target.finish = null;
    target.home = null;
    target.orders = null;
  }
}
