/*
 * Binds MenuFragment's search views into its fields and wires four menu entries to their click
 * handlers, after BaseFragment's injector has bound the inherited views. reset clears the same
 * fields in the same way.
 */
package com.dordarix.android.presenter.menu;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordarix.android.R;
import com.dordarix.android.presenter.BaseFragment$$ViewInjector;

public class MenuFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MenuFragment target, Object source) {
    // The base class goes first, so inherited fields are set before this class's fields and
    // listeners.
    BaseFragment$$ViewInjector.inject(finder, target, source);
    // Each findRequiredView fails with the quoted field or method description if the layout lacks
    // that id, so a renamed id breaks at inject time instead of leaving a null field.
    target.mSearchInput = (EditText) finder.findRequiredView(source, R.id.menu_search_input, "field 'mSearchInput'");
    target.mProgressBar = (ProgressBar) finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    // Kept as a plain View, since the fragment only changes its visibility.
    target.mSearchResults = finder.findRequiredView(source, R.id.menu_search_results, "field 'mSearchResults'");
    target.mTagsLabel = (TextView) finder.findRequiredView(source, R.id.menu_search_tags_label, "field 'mTagsLabel'");
    target.mTagsView = (RecyclerView) finder.findRequiredView(source, R.id.menu_search_tags, "field 'mTagsView'");
    target.mPostsLabel = (TextView) finder.findRequiredView(source, R.id.menu_search_posts_label, "field 'mPostsLabel'");
    target.mPostsView = (RecyclerView) finder.findRequiredView(source, R.id.menu_search_posts, "field 'mPostsView'");
    // The four entries are looked up only to attach listeners and are not stored; each debounced
    // listener calls the fragment's handler with no arguments.
    finder.findRequiredView(source, R.id.menu_popular_tags, "method 'onPopularTagsClick'")
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onPopularTagsClick();
          }
        });
    finder.findRequiredView(source, R.id.menu_settings, "method 'onSettingsClick'")
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onSettingsClick();
          }
        });
    finder.findRequiredView(source, R.id.menu_share, "method 'onShareClick'")
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onShareClick();
          }
        });
    finder.findRequiredView(source, R.id.menu_tips, "method 'onTipsClick'")
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onTipsClick();
          }
        });
  }

  /**
   * Clears only the stored fields; the listeners set in inject stay on their views.
   */
  public static void reset(MenuFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mSearchInput = null;
    target.mProgressBar = null;
    target.mSearchResults = null;
    target.mTagsLabel = null;
    target.mTagsView = null;
    target.mPostsLabel = null;
    target.mPostsView = null;
  }
}
