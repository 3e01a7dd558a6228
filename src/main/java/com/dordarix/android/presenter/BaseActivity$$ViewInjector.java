/*
 * Binds BaseActivity's view fields from a layout. inject looks up the action button in the source
 * and stores it in the target. reset sets the field back to null, dropping the view reference.
 */
package com.dordarix.android.presenter;

import android.view.View;

import butterknife.ButterKnife;

import com.balysv.materialmenu.MaterialMenuView;
import com.dordarix.android.R;

public class BaseActivity$$ViewInjector {
  /**
   * The action button is optional: layouts without it leave the field null.
   */
  public static void inject(ButterKnife.Finder finder, final com.dordarix.android.presenter.BaseActivity target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.action_btn);
    target.mActionBtn = (MaterialMenuView) view;
  }

  public static void reset(com.dordarix.android.presenter.BaseActivity target) {
    target.mActionBtn = null;
  }
}
