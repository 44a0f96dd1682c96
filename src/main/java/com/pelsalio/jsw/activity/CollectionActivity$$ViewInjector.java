/*
 * Binds the collections pull-to-refresh list from the layout onto a CollectionActivity. inject
 * looks the view up by id and casts it to PullToRefreshListView, and reset sets the field back to
 * null.
 */
package com.pelsalio.jsw.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsalio.jsw.R;

public class CollectionActivity$$ViewInjector<T extends CollectionActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.collections, "field 'collections'");
    target.collections = (PullToRefreshListView) finder.castView(view, R.id.collections, "field 'collections'");
  }

  @Override public void reset(T target) {
    target.collections = null;
  }
}
