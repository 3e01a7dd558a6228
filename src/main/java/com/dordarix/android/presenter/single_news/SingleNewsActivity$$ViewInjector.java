/*
 * ButterKnife calls inject after the layout is set and reset to drop view references. Both run the
 * BaseActivity step first, so inherited fields are bound and cleared too.
 */
package com.dordarix.android.presenter.single_news;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordarix.android.R;
import com.dordarix.android.presenter.BaseActivity$$ViewInjector;

/**
 * Binds the pager and the action button's click after the base class's views.
 */
public class SingleNewsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SingleNewsActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // Throws, naming the field, if the layout has no such id.
    view = finder.findRequiredView(source, R.id.single_news_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.action_btn, "method 'onActionButtonClick'");
    // The debouncing listener drops repeat clicks that arrive before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionButtonClick();
      }
    });
  }

  public static void reset(SingleNewsActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    // Only the field is cleared; the click listener stays on the button.
    target.mViewPager = null;
  }
}
