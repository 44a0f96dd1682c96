/*
 * Binds the views of a PayPasswordActivity to its fields, wires their click handlers, and later
 * unbinds them. inject finds each view id in the source through the Finder, casts it into the
 * matching target field and, for clickable views, attaches a DebouncingOnClickListener that
 * forwards the tap to the activity. The tip view goes to the no-argument onClick. The over key,
 * the ten digit keys and numDel all go to onClick(View), so the activity can switch on the view
 * id. reset clears every field that inject set. inject has to run after the layout exists, because
 * findRequiredView throws when an id is missing.
 */
package com.pelsalio.jsw.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelsalio.jsw.R;

/**
 * Generic over T, so the same injector binds PayPasswordActivity or any subclass of it. It writes
 * the package-private fields directly, which requires it to sit in the same package.
 */
public class PayPasswordActivity$$ViewInjector<T extends com.pelsalio.jsw.activity.PayPasswordActivity> implements ButterKnife.Injector<T> {
  /**
   * Each description string names the field and method for the error ButterKnife raises when an id
   * is missing from source. A single missing view therefore stops the bind before any later field
   * is set.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // tip is both a field and a click target, so the one looked-up View is reused to attach its
    // listener.
    view = finder.findRequiredView(source, R.id.tip, "field 'tip' and method 'onClick'");
    target.tip = finder.castView(view, R.id.tip, "field 'tip'");
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a double tap on the tip reaches the activity once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // Routed to the parameterless overload, unlike the keypad views below, which pass their
          // view.
          target.onClick();
        }
      });
    // The six pwd boxes are bound as fields only and get no listener, because the activity only
    // writes masks into them.
    view = finder.findRequiredView(source, R.id.pwd1, "field 'pwd1'");
    target.pwd1 = finder.castView(view, R.id.pwd1, "field 'pwd1'");
    view = finder.findRequiredView(source, R.id.pwd2, "field 'pwd2'");
    target.pwd2 = finder.castView(view, R.id.pwd2, "field 'pwd2'");
    view = finder.findRequiredView(source, R.id.pwd3, "field 'pwd3'");
    target.pwd3 = finder.castView(view, R.id.pwd3, "field 'pwd3'");
    view = finder.findRequiredView(source, R.id.pwd4, "field 'pwd4'");
    target.pwd4 = finder.castView(view, R.id.pwd4, "field 'pwd4'");
    view = finder.findRequiredView(source, R.id.pwd5, "field 'pwd5'");
    target.pwd5 = finder.castView(view, R.id.pwd5, "field 'pwd5'");
    view = finder.findRequiredView(source, R.id.pwd6, "field 'pwd6'");
    target.pwd6 = finder.castView(view, R.id.pwd6, "field 'pwd6'");
    view = finder.findRequiredView(source, R.id.over, "field 'over' and method 'onClick'");
    target.over = finder.castView(view, R.id.over, "field 'over'");
    // over passes its own view so onClick(View) can tell it from the digit keys by id. Tapping
    // num7, for example, reaches the same method with a p0 whose id is R.id.num7.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.num1, "field 'num1' and method 'onClick'");
    target.num1 = finder.castView(view, R.id.num1, "field 'num1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.num2, "field 'num2' and method 'onClick'");
    target.num2 = finder.castView(view, R.id.num2, "field 'num2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.num3, "field 'num3' and method 'onClick'");
    target.num3 = finder.castView(view, R.id.num3, "field 'num3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.num4, "field 'num4' and method 'onClick'");
    target.num4 = finder.castView(view, R.id.num4, "field 'num4'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.num5, "field 'num5' and method 'onClick'");
    target.num5 = finder.castView(view, R.id.num5, "field 'num5'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.num6, "field 'num6' and method 'onClick'");
    target.num6 = finder.castView(view, R.id.num6, "field 'num6'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.num7, "field 'num7' and method 'onClick'");
    target.num7 = finder.castView(view, R.id.num7, "field 'num7'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.num8, "field 'num8' and method 'onClick'");
    target.num8 = finder.castView(view, R.id.num8, "field 'num8'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.num9, "field 'num9' and method 'onClick'");
    target.num9 = finder.castView(view, R.id.num9, "field 'num9'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.num0, "field 'num0' and method 'onClick'");
    target.num0 = finder.castView(view, R.id.num0, "field 'num0'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // numDel shares the same handler, and the activity maps its id to removing the last digit.
    view = finder.findRequiredView(source, R.id.numDel, "field 'numDel' and method 'onClick'");
    target.numDel = finder.castView(view, R.id.numDel, "field 'numDel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls all 19 fields that inject assigned, so the activity keeps no view references after
   * unbinding. Any field added to inject must also be cleared here.
   */
  @Override public void reset(T target) {
    target.tip = null;
    target.pwd1 = null;
    target.pwd2 = null;
    target.pwd3 = null;
    target.pwd4 = null;
    target.pwd5 = null;
    target.pwd6 = null;
    target.over = null;
    target.num1 = null;
    target.num2 = null;
    target.num3 = null;
    target.num4 = null;
    target.num5 = null;
    target.num6 = null;
    target.num7 = null;
    target.num8 = null;
    target.num9 = null;
    target.num0 = null;
    target.numDel = null;
  }
}
