/*
 * Binds the evaluation page's widgets to a View2Holder: the combined score, the approval text, two
 * rating bars each paired with a numeric text, and the pull-to-refresh review list. Every id is
 * required under the source view that the holder's constructor passes, so a layout missing one of
 * them fails with an exception naming the field.
 */
package com.pelsalio.jsw.activity;

import android.view.View;

import butterknife.ButterKnife;

public class StoreProductActivity$View2Holder$$ViewInjector<T extends com.pelsalio.jsw.activity.StoreProductActivity.View2Holder>
        implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.score, "field 'score'");
    target.score = finder.castView(view, com.pelsalio.jsw.R.id.score, "field 'score'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.businessFavourable, "field 'businessFavourable'");
    target.businessFavourable = finder.castView(view, com.pelsalio.jsw.R.id.businessFavourable, "field 'businessFavourable'");
    // service and business are RatingBar views, while service2 and business2 are the TextViews
    // that show the same values as numbers.
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.service, "field 'service'");
    target.service = finder.castView(view, com.pelsalio.jsw.R.id.service, "field 'service'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.service2, "field 'service2'");
    target.service2 = finder.castView(view, com.pelsalio.jsw.R.id.service2, "field 'service2'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.business, "field 'business'");
    target.business = finder.castView(view, com.pelsalio.jsw.R.id.business, "field 'business'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.business2, "field 'business2'");
    target.business2 = finder.castView(view, com.pelsalio.jsw.R.id.business2, "field 'business2'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.evaluation, "field 'evaluation'");
    target.evaluation = finder.castView(view, com.pelsalio.jsw.R.id.evaluation, "field 'evaluation'");
  }

  /**
   * Nulls all seven bindings, so the holder must be injected again before its views are touched.
   */
  @Override public void reset(T target) {
    target.score = null;
    target.businessFavourable = null;
    target.service = null;
    target.service2 = null;
    target.business = null;
    target.business2 = null;
    target.evaluation = null;
  }
}
