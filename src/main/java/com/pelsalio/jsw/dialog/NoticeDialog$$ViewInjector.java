/*
 * Binds NoticeDialog's nine view fields to views found by id in its layout, casting each to the
 * field's declared type: text views, a rating bar, layouts and an image. No click handling is set
 * up here; NoticeDialog attaches the close button's listener itself in onCreate. reset nulls all
 * nine fields.
 */
package com.pelsalio.jsw.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

public class NoticeDialog$$ViewInjector<T extends NoticeDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with its description if the id is absent, so the layout must contain every
    // one of these views.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.score, "field 'score'");
    target.score = finder.castView(view, R.id.score, "field 'score'");
    view = finder.findRequiredView(source, R.id.deliverPrice, "field 'deliverPrice'");
    target.deliverPrice = finder.castView(view, R.id.deliverPrice, "field 'deliverPrice'");
    view = finder.findRequiredView(source, R.id.deliverText, "field 'deliverText'");
    target.deliverText = finder.castView(view, R.id.deliverText, "field 'deliverText'");
    view = finder.findRequiredView(source, R.id.isDliver, "field 'isDliver'");
    target.isDliver = finder.castView(view, R.id.isDliver, "field 'isDliver'");
    view = finder.findRequiredView(source, R.id.categories, "field 'categories'");
    target.categories = finder.castView(view, R.id.categories, "field 'categories'");
    view = finder.findRequiredView(source, R.id.supportHongbao, "field 'supportHongbao'");
    target.supportHongbao = finder.castView(view, R.id.supportHongbao, "field 'supportHongbao'");
    view = finder.findRequiredView(source, R.id.notice, "field 'notice'");
    target.notice = finder.castView(view, R.id.notice, "field 'notice'");
    // Only the field is bound; the dismiss listener is attached by NoticeDialog.onCreate.
    view = finder.findRequiredView(source, R.id.close, "field 'close'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
  }

  /**
   * Drops every view reference so the dialog no longer holds the inflated layout.
   */
  @Override public void reset(T target) {
    target.name = null;
    target.score = null;
    target.deliverPrice = null;
    target.deliverText = null;
    target.isDliver = null;
    target.categories = null;
    target.supportHongbao = null;
    target.notice = null;
    target.close = null;
  }
}
