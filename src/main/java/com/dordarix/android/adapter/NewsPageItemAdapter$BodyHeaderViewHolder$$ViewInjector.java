/*
 * Binds the body row's LinearLayout into BodyHeaderViewHolder.newsBody by id, throwing if the row
 * lacks it, and reset clears that field so the holder no longer holds the view.
 */
package com.dordarix.android.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dordarix.android.R;

public class NewsPageItemAdapter$BodyHeaderViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordarix.android.adapter.NewsPageItemAdapter.BodyHeaderViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.news_body, "field 'newsBody'");
    target.newsBody = (android.widget.LinearLayout) view;
  }

  public static void reset(com.dordarix.android.adapter.NewsPageItemAdapter.BodyHeaderViewHolder target) {
    target.newsBody = null;
  }
}
