/*
 * Binds the store screen's header widgets to the activity's fields and later clears them. inject
 * looks up each id under the given source, casts the view to the field's declared type and assigns
 * it. reset nulls the same thirteen fields, so the activity keeps none of these view references
 * after unbinding.
 */
package com.pelsalio.jsw.activity;

import android.view.View;

import butterknife.ButterKnife;

public class StoreProductActivity$$ViewInjector<T extends com.pelsalio.jsw.activity.StoreProductActivity>
        implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required: a missing id, or a view of the wrong type, stops binding with an
   * exception whose message names the field from the quoted description. The activity calls this
   * through ButterKnife.inject(this) right after setContentView, so source is the activity and
   * every id must exist in its layout at that moment.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.back, "field 'back'");
    target.back = finder.castView(view, com.pelsalio.jsw.R.id.back, "field 'back'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.search, "field 'search'");
    target.search = finder.castView(view, com.pelsalio.jsw.R.id.search, "field 'search'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.collection, "field 'collection'");
    target.collection = finder.castView(view, com.pelsalio.jsw.R.id.collection, "field 'collection'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.location, "field 'location'");
    target.location = finder.castView(view, com.pelsalio.jsw.R.id.location, "field 'location'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.notice, "field 'notice'");
    target.notice = finder.castView(view, com.pelsalio.jsw.R.id.notice, "field 'notice'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.noticeArea, "field 'noticeArea'");
    target.noticeArea = finder.castView(view, com.pelsalio.jsw.R.id.noticeArea, "field 'noticeArea'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.deliverText, "field 'deliverText'");
    target.deliverText = finder.castView(view, com.pelsalio.jsw.R.id.deliverText, "field 'deliverText'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.supportHongbao, "field 'supportHongbao'");
    target.supportHongbao = finder.castView(view, com.pelsalio.jsw.R.id.supportHongbao, "field 'supportHongbao'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.deliverArea, "field 'deliverArea'");
    target.deliverArea = finder.castView(view, com.pelsalio.jsw.R.id.deliverArea, "field 'deliverArea'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.storeLogo, "field 'storeLogo'");
    target.storeLogo = finder.castView(view, com.pelsalio.jsw.R.id.storeLogo, "field 'storeLogo'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.storeName, "field 'storeName'");
    target.storeName = finder.castView(view, com.pelsalio.jsw.R.id.storeName, "field 'storeName'");
    // The id categories is also used by the product page's RecyclerView. This binding resolves in
    // the activity's own layout before the pager pages are inflated, and it lands in
    // storeCategories as a TextView.
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.categories, "field 'storeCategories'");
    target.storeCategories = finder.castView(view, com.pelsalio.jsw.R.id.categories, "field 'storeCategories'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.title, "field 'title'");
    target.title = finder.castView(view, com.pelsalio.jsw.R.id.title, "field 'title'");
  }

  /**
   * After reset, any access to these fields throws NullPointerException until inject runs again.
   */
  @Override public void reset(T target) {
    target.back = null;
    target.search = null;
    target.collection = null;
    target.location = null;
    target.notice = null;
    target.noticeArea = null;
    target.deliverText = null;
    target.supportHongbao = null;
    target.deliverArea = null;
    target.storeLogo = null;
    target.storeName = null;
    target.storeCategories = null;
    target.title = null;
  }
}
