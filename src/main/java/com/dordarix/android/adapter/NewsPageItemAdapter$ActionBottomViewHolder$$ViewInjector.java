/*
 * Wires an ActionBottomViewHolder to its inflated row: inject looks up each view by id, casts it
 * into the matching holder field, and attaches click listeners that call the holder's like, share
 * and comment handlers; reset nulls the stored fields again. findRequiredView throws when an id is
 * missing from the row, and the quoted text names the field or method in that error.
 */
package com.dordarix.android.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordarix.android.R;

public class NewsPageItemAdapter$ActionBottomViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordarix.android.adapter.NewsPageItemAdapter.ActionBottomViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.news_like_bottom_text, "field 'newsLikeBottomText'");
    target.newsLikeBottomText = (com.dordarix.android.view.text_view.OpenSansRegularTextView) view;
    view = finder.findRequiredView(source, R.id.news_like_bottom_btn, "field 'newsLikeBottomBtn' and method 'onLikeClick'");
    target.newsLikeBottomBtn = (android.widget.FrameLayout) view;
    // The debouncing listener drops taps that arrive before the main loop has run again after the
    // previous tap, so a quick double tap calls onLikeClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLikeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.news_comment_bottom_text, "field 'newsCommentBottomText'");
    target.newsCommentBottomText = (com.dordarix.android.view.text_view.OpenSansRegularTextView) view;
    view = finder.findRequiredView(source, R.id.news_share_bottom_btn, "field 'newsShareBottomBtn' and method 'onShareClick'");
    target.newsShareBottomBtn = (com.dordarix.android.view.button.OpenSansRegularButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onShareClick();
        }
      });
    view = finder.findRequiredView(source, R.id.action_bottom, "field 'actionBottom'");
    target.actionBottom = view;
    // This view is looked up only to attach its listener; the holder keeps no field for it, so
    // reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.news_comment_bottom_btn, "method 'onOpenComment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onOpenComment();
        }
      });
  }

  public static void reset(com.dordarix.android.adapter.NewsPageItemAdapter.ActionBottomViewHolder target) {
    target.newsLikeBottomText = null;
    target.newsLikeBottomBtn = null;
    target.newsCommentBottomText = null;
    target.newsShareBottomBtn = null;
    target.actionBottom = null;
  }
}
