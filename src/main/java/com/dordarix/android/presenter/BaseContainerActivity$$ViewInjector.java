/*
 * Binds BaseContainerActivity's views after the BaseActivity bindings. inject looks up action_btn,
 * stores it as mActionBtn and sends its clicks to onActionBtnClick through a debouncing listener.
 * reset first clears the superclass bindings, then the button field. The view is required, so the
 * lookup fails when the layout has no action_btn.
 */
package com.dordarix.android.presenter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.materialmenu.MaterialMenuView;
import com.dordarix.android.R;

public class BaseContainerActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.dordarix.android.presenter.BaseContainerActivity target, Object source) {
    com.dordarix.android.presenter.BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.action_btn, "field 'mActionBtn' and method 'onActionBtnClick'");
    target.mActionBtn = (MaterialMenuView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onActionBtnClick(
          );
        }
      });
  }

  public static void reset(com.dordarix.android.presenter.BaseContainerActivity target) {
    com.dordarix.android.presenter.BaseActivity$$ViewInjector.reset(target);
    target.mActionBtn = null;
  }
}
