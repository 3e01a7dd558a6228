/*
 * Binds the list, progress bar and error view after the base fragment's views, and clears them on
 * reset.
 */
package com.dordarix.android.presenter.tag.popular_tag;

import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.dordarix.android.R;
import com.dordarix.android.presenter.BaseFragment$$ViewInjector;

public class PopularTagFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PopularTagFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    // Throws, naming the field, if the fragment's view lacks the id.
    target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mProgressBar = (ProgressBar) finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mErrorView = finder.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
  }

  /**
   * Clears the base fields first, then the three own fields.
   */
  public static void reset(PopularTagFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mErrorView = null;
  }
}
