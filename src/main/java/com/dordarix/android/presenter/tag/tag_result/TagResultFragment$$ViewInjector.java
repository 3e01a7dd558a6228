/*
 * Binds TagResultFragment's four view fields to views found in its inflated layout, and clears
 * them again on reset.
 */
package com.dordarix.android.presenter.tag.tag_result;

import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordarix.android.R;
import com.dordarix.android.presenter.BaseFragment$$ViewInjector;

public class TagResultFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TagResultFragment target, Object source) {
    // The base fragment's views are bound first, then this fragment's own fields.
    BaseFragment$$ViewInjector.inject(finder, target, source);
    // findRequiredView throws, naming the field, when the layout lacks the id, so each of these
    // four ids must exist in the layout.
    target.mTitle = (TextView) finder.findRequiredView(source, R.id.tag_result_title, "field 'mTitle'");
    target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mProgressBar = (ProgressBar) finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mErrorView = finder.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
  }

  /**
   * Nulls the fields so the fragment holds no views after its view is gone.
   */
  public static void reset(TagResultFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mTitle = null;
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mErrorView = null;
  }
}
