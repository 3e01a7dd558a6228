/*
 * Binds the news page fragment's views. inject first lets the base fragment's injector bind its
 * own views, then finds the recycler view and the tips layout in source and casts them into the
 * target's fields. reset first runs the base reset, then nulls both fields.
 */
package com.dordarix.android.presenter.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dordarix.android.R;
import com.dordarix.android.presenter.BaseFragment$$ViewInjector;

public class NewsPageFragment$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final com.dordarix.android.presenter.news.NewsPageFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView puts this description into its failure message when the id is not in
    // source.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.article_tips, "field 'mArticleTips'");
    target.mArticleTips = (LinearLayout) view;
  }

  public static void reset(com.dordarix.android.presenter.news.NewsPageFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mRecyclerView = null;
    target.mArticleTips = null;
  }
}
