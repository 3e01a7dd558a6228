/*
 * ButterKnife view binder for MediaActivity: it binds the base activity's views first, then the
 * ViewPager by id, and reset clears them in the same order; a missing view_pager id fails the
 * bind.
 */
package com.dordarix.android.presenter;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.dordarix.android.R;

public class MediaActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MediaActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
  }

  public static void reset(MediaActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.mViewPager = null;
  }
}
