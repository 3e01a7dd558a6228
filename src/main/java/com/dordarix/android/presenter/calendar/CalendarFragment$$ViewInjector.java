/*
 * Binds CalendarFragment's list, progress bar and error view to views found by id in the inflated
 * layout, after BaseFragment's own views, and clears them again in reset.
 */
package com.dordarix.android.presenter.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.dordarix.android.R;
import com.dordarix.android.presenter.BaseFragment$$ViewInjector;

public class CalendarFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CalendarFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView throws if an id is missing, so the layout must contain all three views.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.mErrorView = (LinearLayout) view;
  }

  public static void reset(CalendarFragment target) {
    BaseFragment$$ViewInjector.reset(target);

    // Clearing the fields drops the fragment's hold on a destroyed view tree.
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mErrorView = null;
  }
}
