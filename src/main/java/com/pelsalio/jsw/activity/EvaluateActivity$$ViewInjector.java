/*
 * Binds the evaluation form's views onto an EvaluateActivity and clears them again in reset. Each
 * view is looked up by id with findRequiredView, then cast to its field's type. isAnonymous and
 * submit also get a click listener that forwards to the activity's single onClick, which tells
 * them apart by view id.
 */
package com.pelsalio.jsw.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelsalio.jsw.R;

public class EvaluateActivity$$ViewInjector<T extends EvaluateActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = (ImageView) finder.castView(view, R.id.logo, "field 'logo'");
    view = (View) finder.findRequiredView(source, R.id.storeName, "field 'storeName'");
    target.storeName = (TextView) finder.castView(view, R.id.storeName, "field 'storeName'");
    view = (View) finder.findRequiredView(source, R.id.score1, "field 'score1'");
    target.score1 = (RatingBar) finder.castView(view, R.id.score1, "field 'score1'");
    view = (View) finder.findRequiredView(source, R.id.score2, "field 'score2'");
    target.score2 = (RatingBar) finder.castView(view, R.id.score2, "field 'score2'");
    view = (View) finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = (EditText) finder.castView(view, R.id.remark, "field 'remark'");
    view = (View) finder.findRequiredView(source, R.id.isAnonymous, "field 'isAnonymous' and method 'onClick'");
    target.isAnonymous = (Switch) finder.castView(view, R.id.isAnonymous, "field 'isAnonymous'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // fast double tap on submit reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = (TextView) finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls every injected field so the activity stops referring to the views. The click listeners
   * set in inject are left in place.
   */
  @Override public void reset(T target) {
    target.logo = null;
    target.storeName = null;
    target.score1 = null;
    target.score2 = null;
    target.remark = null;
    target.isAnonymous = null;
    target.submit = null;
  }
}
