/*
 * Finds the required keyword, cancelSearch and history views in source and assigns them to
 * SearchPositionActivity's fields; each lookup fails with a message naming its field if the view
 * is absent. reset clears all three, and listeners are attached by the activity itself.
 */
package com.pelsalio.jsw.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

public class SearchPositionActivity$$ViewInjector<T extends SearchPositionActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.keyword, "field 'keyword'");
    target.keyword = finder.castView(view, R.id.keyword, "field 'keyword'");
    view = finder.findRequiredView(source, R.id.cancelSearch, "field 'cancelSearch'");
    target.cancelSearch = finder.castView(view, R.id.cancelSearch, "field 'cancelSearch'");
    view = finder.findRequiredView(source, R.id.history, "field 'history'");
    target.history = finder.castView(view, R.id.history, "field 'history'");
  }

  /**
   * Nulling the fields stops the activity from holding these views after unbinding.
   */
  @Override public void reset(T target) {
    target.keyword = null;
    target.cancelSearch = null;
    target.history = null;
  }
}
