/*
 * Binds NewsActivity's views after layout inflation: inject first runs BaseActivity's binder, then
 * stores the container view and attaches a debounced click listener that forwards to
 * onActionButtonClick. reset undoes the field binding in the same base-then-subclass order.
 */
package com.dordarix.android.presenter.news;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordarix.android.R;
import com.dordarix.android.presenter.BaseActivity$$ViewInjector;

public class NewsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordarix.android.presenter.news.NewsActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.view_container, "field 'viewContainer'");
    target.viewContainer = view;
    view = finder.findRequiredView(source, R.id.action_btn, "method 'onActionButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onActionButtonClick();
      }
    });
  }

  public static void reset(com.dordarix.android.presenter.news.NewsActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    // Only viewContainer is cleared here, because the action button is wired to a listener and not
    // to a field.
    target.viewContainer = null;
  }
}
