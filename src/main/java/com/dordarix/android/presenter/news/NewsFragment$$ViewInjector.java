/*
 * Binds NewsFragment's views after its BaseFragment views are bound, and sends the archive
 * button's clicks to onArchiveClick when the layout has that button; reset clears the same four
 * fields after clearing the base ones.
 */
package com.dordarix.android.presenter.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordarix.android.R;
import com.dordarix.android.presenter.BaseFragment$$ViewInjector;

public class NewsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewsFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field in that failure.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.feed_tips, "field 'mFeedTips'");
    target.mFeedTips = view;
    view = finder.findRequiredView(source, R.id.ad_fake_margin, "field 'adMargin'");
    target.adMargin = view;
    // The archive button may be missing from the layout; then no listener is set and
    // onArchiveClick is never called from here.
    view = finder.findOptionalView(source, R.id.news_feed_archive_btn);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onArchiveClick();
          }
        });
    }
  }

  public static void reset(NewsFragment target) {
    BaseFragment$$ViewInjector.reset(target);

    target.recyclerView = null;
    target.mProgressBar = null;
    target.mFeedTips = null;
    target.adMargin = null;
  }
}
