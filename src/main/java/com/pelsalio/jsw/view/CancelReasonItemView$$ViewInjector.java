/*
 * Binds a CancelReasonItemView's reason text and tick image to the views with those ids in the
 * given source, and the finder fails when either view is absent. reset clears both fields so the
 * target no longer holds the views.
 */
package com.pelsalio.jsw.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

public class CancelReasonItemView$$ViewInjector<T extends com.pelsalio.jsw.view.CancelReasonItemView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reason, "field 'reason'");
    target.reason = (TextView) finder.castView(view, R.id.reason, "field 'reason'");
    view = finder.findRequiredView(source, R.id.tick, "field 'tick'");
    target.tick = (ImageView) finder.castView(view, R.id.tick, "field 'tick'");
  }

  @Override public void reset(T target) {
    target.reason = null;
    target.tick = null;
  }
}
