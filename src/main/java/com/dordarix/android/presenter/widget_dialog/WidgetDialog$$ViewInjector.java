/*
 * Wires WidgetDialog's views: inject finds the OK button in the given source and routes its
 * clicks, with rapid repeats dropped, to onOkClick.
 */
package com.dordarix.android.presenter.widget_dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordarix.android.R;

public class WidgetDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WidgetDialog target, Object source) {
    View view;
    // Throws if the layout lacks this id; the string only names the target method in that error
    // message.
    view = finder.findRequiredView(source, R.id.dialog_widget_btn, "method 'onOkClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onOkClick();
        }
      });
  }

  public static void reset(WidgetDialog target) {
  }
}
