/*
 * Binds the name text and the underline view of a StoreProductTab and clears both again in reset.
 */
package com.pelsalio.jsw.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

public class StoreProductTab$$ViewInjector<T extends StoreProductTab> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.line, "field 'line'");
    // line is stored as a plain View, so no cast is needed.
    target.line = view;
  }

  @Override public void reset(T target) {
    target.name = null;
    target.line = null;
  }
}
