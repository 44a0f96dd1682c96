/*
 * Binds LocationActivity's locate button container, saved-locations list and search icon to its
 * fields: inject finds each view by id in the source, fails if any is absent, and casts it; reset
 * returns all three fields to null, releasing the views.
 */
package com.pelsalio.jsw.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.pelsalio.jsw.R;

public class LocationActivity$$ViewInjector<T extends LocationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.getLocation, "field 'getLocation'");
    target.getLocation = finder.castView(view, R.id.getLocation, "field 'getLocation'");
    view = finder.findRequiredView(source, R.id.locations, "field 'locations'");
    target.locations = finder.castView(view, R.id.locations, "field 'locations'");
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
  }

  @Override public void reset(T target) {
    target.getLocation = null;
    target.locations = null;
    target.search = null;
  }
}
