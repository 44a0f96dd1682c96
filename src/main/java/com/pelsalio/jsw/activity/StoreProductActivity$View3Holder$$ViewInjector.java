/*
 * Binds the store details page's widgets to a View3Holder. These are the phone, address, trading
 * hours, categories and delivery texts, plus the clickable rows the activity wires to calling, the
 * route map, the photo viewers and the report form. inject resolves each id under the source view,
 * casts it to the field's type and assigns it, and it fails with an exception naming the field
 * when an id is absent or mistyped. reset drops all thirteen references.
 */
package com.pelsalio.jsw.activity;

import android.view.View;

import butterknife.ButterKnife;

public class StoreProductActivity$View3Holder$$ViewInjector<T extends com.pelsalio.jsw.activity.StoreProductActivity.View3Holder>
        implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.item_mobile, "field 'itemMobile'");
    target.itemMobile = finder.castView(view, com.pelsalio.jsw.R.id.item_mobile, "field 'itemMobile'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.r_mobile, "field 'rMobile'");
    target.rMobile = finder.castView(view, com.pelsalio.jsw.R.id.r_mobile, "field 'rMobile'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.item_address, "field 'itemAddress'");
    target.itemAddress = finder.castView(view, com.pelsalio.jsw.R.id.item_address, "field 'itemAddress'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.r_address, "field 'rAddress'");
    target.rAddress = finder.castView(view, com.pelsalio.jsw.R.id.r_address, "field 'rAddress'");
    // The id r_science is bound to the field itemScience, which is a RelativeLayout row rather
    // than a text view; the activity uses it only as a click target.
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.r_science, "field 'itemScience'");
    target.itemScience = finder.castView(view, com.pelsalio.jsw.R.id.r_science, "field 'itemScience'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.item_workTime, "field 'itemWorkTime'");
    target.itemWorkTime = finder.castView(view, com.pelsalio.jsw.R.id.item_workTime, "field 'itemWorkTime'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.item_categories, "field 'itemCategories'");
    target.itemCategories = finder.castView(view, com.pelsalio.jsw.R.id.item_categories, "field 'itemCategories'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.item_deliverDesc, "field 'itemDeliverDesc'");
    target.itemDeliverDesc = finder.castView(view, com.pelsalio.jsw.R.id.item_deliverDesc, "field 'itemDeliverDesc'");
    // rHongbaoArea and itemDeliverArea are containers that the activity makes visible only when
    // the store supports the feature. Because each lookup is required, the layout must still
    // contain them while they are hidden.
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.r_hongbaoArea, "field 'rHongbaoArea'");
    target.rHongbaoArea = finder.castView(view, com.pelsalio.jsw.R.id.r_hongbaoArea, "field 'rHongbaoArea'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.r_qualification, "field 'rQualification'");
    target.rQualification = finder.castView(view, com.pelsalio.jsw.R.id.r_qualification, "field 'rQualification'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.item_report, "field 'itemReport'");
    target.itemReport = finder.castView(view, com.pelsalio.jsw.R.id.item_report, "field 'itemReport'");
    // report is the row that receives the click listener for the report screen.
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.report, "field 'report'");
    target.report = finder.castView(view, com.pelsalio.jsw.R.id.report, "field 'report'");
    view = finder.findRequiredView(source, com.pelsalio.jsw.R.id.itemDeliverArea, "field 'itemDeliverArea'");
    target.itemDeliverArea = finder.castView(view, com.pelsalio.jsw.R.id.itemDeliverArea, "field 'itemDeliverArea'");
  }

  @Override public void reset(T target) {
    target.itemMobile = null;
    target.rMobile = null;
    target.itemAddress = null;
    target.rAddress = null;
    target.itemScience = null;
    target.itemWorkTime = null;
    target.itemCategories = null;
    target.itemDeliverDesc = null;
    target.rHongbaoArea = null;
    target.rQualification = null;
    target.itemReport = null;
    target.report = null;
    target.itemDeliverArea = null;
  }
}
