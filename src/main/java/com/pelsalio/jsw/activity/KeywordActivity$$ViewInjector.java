/*
 * Binds the three views of KeywordActivity into its fields: inject looks up each id in the given
 * source, fails if one is absent, and casts it to the field's type; reset clears the same fields
 * to null so the activity no longer holds the views.
 */
package com.pelsalio.jsw.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

public class KeywordActivity$$ViewInjector<T extends KeywordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.keyword, "field 'keyword'");
    target.keyword = finder.castView(view, R.id.keyword, "field 'keyword'");
    view = finder.findRequiredView(source, R.id.cancelSearch, "field 'cancelSearch'");
    target.cancelSearch = finder.castView(view, R.id.cancelSearch, "field 'cancelSearch'");
    view = finder.findRequiredView(source, R.id.history, "field 'history'");
    target.history = finder.castView(view, R.id.history, "field 'history'");
  }

  @Override public void reset(T target) {
    target.keyword = null;
    target.cancelSearch = null;
    target.history = null;
  }
}
