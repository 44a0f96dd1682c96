/*
 * Binds the text-area dialog's title, close icon, text field and confirm button to its fields, and
 * sends clicks on the close and confirm views to the dialog's onClick. inject looks each id up in
 * the given source, so the layout must already be set. reset clears the same four fields.
 */
package com.pelsalio.jsw.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelsalio.jsw.R;

public class TextAreaDialog$$ViewInjector<T extends TextAreaDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    // The listener is set on the found view rather than the cast field; DebouncingOnClickListener
    // ignores rapid repeat clicks, so one tap cannot run onClick twice.
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
    target.close = (ImageView) finder.castView(view, R.id.close, "field 'close'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = (EditText) finder.castView(view, R.id.remark, "field 'remark'");
    view = finder.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
    target.sure = (Button) finder.castView(view, R.id.sure, "field 'sure'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.title = null;
    target.close = null;
    target.remark = null;
    target.sure = null;
  }
}
