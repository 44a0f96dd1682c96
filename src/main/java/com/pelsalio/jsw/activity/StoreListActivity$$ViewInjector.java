/*
 * Binds the seven view fields of StoreListActivity to their layout views and later clears them.
 * inject looks up each view by id through the finder and casts it to the field's type, passing the
 * field description for use when a view is missing. reset nulls the same fields so the activity no
 * longer holds the views. The ids R.id.l and R.id.d feed locateIcon and dropIcon.
 */
package com.pelsalio.jsw.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

public class StoreListActivity$$ViewInjector<T extends com.pelsalio.jsw.activity.StoreListActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses findRequiredView, so the layout in source must contain every one of these
   * ids, including the ones only shown for search type 1.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.keyword, "field 'keyword'");
    target.keyword = finder.castView(view, R.id.keyword, "field 'keyword'");
    view = finder.findRequiredView(source, R.id.searType, "field 'searType'");
    target.searType = finder.castView(view, R.id.searType, "field 'searType'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.l, "field 'locateIcon'");
    target.locateIcon = finder.castView(view, R.id.l, "field 'locateIcon'");
    view = finder.findRequiredView(source, R.id.d, "field 'dropIcon'");
    target.dropIcon = finder.castView(view, R.id.d, "field 'dropIcon'");
    view = finder.findRequiredView(source, R.id.searchArea, "field 'searchArea'");
    target.searchArea = finder.castView(view, R.id.searchArea, "field 'searchArea'");
  }

  /**
   * Clears exactly the fields inject set, in the same order, and leaves views untouched.
   */
  @Override public void reset(T target) {
    target.list = null;
    target.keyword = null;
    target.searType = null;
    target.title = null;
    target.locateIcon = null;
    target.dropIcon = null;
    target.searchArea = null;
  }
}
