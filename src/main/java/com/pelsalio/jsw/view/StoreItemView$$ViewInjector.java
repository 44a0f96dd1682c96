/*
 * Connects the thirteen view fields of a StoreItemView to the views in its inflated store-row
 * layout. Each field goes through the same two steps, finding the view by id and casting it to the
 * field's type. No click handlers are bound here, because StoreItemView registers its own
 * listener. reset nulls every field that inject assigned.
 */
package com.pelsalio.jsw.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

public class StoreItemView$$ViewInjector<T extends StoreItemView> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so the layout must contain all thirteen ids with the declared widget
   * types or inflation of the row fails. The string passed with each id only labels the field in
   * the error message, for example "field 'gradeTxt'" for R.id.grade_txt, where the id and field
   * names differ.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.storeImg, "field 'storeImg'");
    target.storeImg = (ImageView) finder.castView(view, R.id.storeImg, "field 'storeImg'");
    view = (View) finder.findRequiredView(source, R.id.storeName, "field 'storeName'");
    target.storeName = (TextView) finder.castView(view, R.id.storeName, "field 'storeName'");
    view = (View) finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = (TextView) finder.castView(view, R.id.address, "field 'address'");
    view = (View) finder.findRequiredView(source, R.id.grade, "field 'grade'");
    target.grade = (RatingBar) finder.castView(view, R.id.grade, "field 'grade'");
    view = (View) finder.findRequiredView(source, R.id.grade_txt, "field 'gradeTxt'");
    target.gradeTxt = (TextView) finder.castView(view, R.id.grade_txt, "field 'gradeTxt'");
    view = (View) finder.findRequiredView(source, R.id.supportDeliver, "field 'supportDeliver'");
    target.supportDeliver = (TextView) finder.castView(view, R.id.supportDeliver, "field 'supportDeliver'");
    view = (View) finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = (TextView) finder.castView(view, R.id.distance, "field 'distance'");
    view = (View) finder.findRequiredView(source, R.id.storeArea, "field 'storeArea'");
    target.storeArea = (LinearLayout) finder.castView(view, R.id.storeArea, "field 'storeArea'");
    // area1 and storeArea are bound here but StoreItemView never reads them, so they exist only to
    // hold the layout references.
    view = (View) finder.findRequiredView(source, R.id.area1, "field 'area1'");
    target.area1 = (RelativeLayout) finder.castView(view, R.id.area1, "field 'area1'");
    view = (View) finder.findRequiredView(source, R.id.category, "field 'category'");
    target.category = (TextView) finder.castView(view, R.id.category, "field 'category'");
    view = (View) finder.findRequiredView(source, R.id.hongbaoArea, "field 'hongbaoArea'");
    target.hongbaoArea = (LinearLayout) finder.castView(view, R.id.hongbaoArea, "field 'hongbaoArea'");
    view = (View) finder.findRequiredView(source, R.id.sale, "field 'sale'");
    target.sale = (TextView) finder.castView(view, R.id.sale, "field 'sale'");
    view = (View) finder.findRequiredView(source, R.id.tradeTime, "field 'tradeTime'");
    target.tradeTime = (TextView) finder.castView(view, R.id.tradeTime, "field 'tradeTime'");
  }

  /**
   * Clearing the references lets the bound views be released; the fields must be bound again
   * before the view is used after this.
   */
  @Override public void reset(T target) {
    target.storeImg = null;
    target.storeName = null;
    target.address = null;
    target.grade = null;
    target.gradeTxt = null;
    target.supportDeliver = null;
    target.distance = null;
    target.storeArea = null;
    target.area1 = null;
    target.category = null;
    target.hongbaoArea = null;
    target.sale = null;
    target.tradeTime = null;
  }
}
