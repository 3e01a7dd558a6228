/*
 * Connects a CoverHeaderViewHolder to the cover row: inject finds each required view by id, stores
 * it in the matching holder field, and for the image, like, share, previous, next and live badge
 * views attaches a listener that forwards the tap to the holder's handler. Every lookup goes
 * through findRequiredView, which throws with the quoted field or method text when the row's
 * layout lacks that id. reset clears the same eight fields and leaves the listeners attached to
 * the views.
 */
package com.dordarix.android.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordarix.android.R;

public class NewsPageItemAdapter$CoverHeaderViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordarix.android.adapter.NewsPageItemAdapter.CoverHeaderViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.news_page_image, "field 'newsPageImage' and method 'onImageClick'");
    target.newsPageImage = (android.widget.ImageView) view;
    // Each listener captures the final target, so the tap always runs the handler of the holder
    // that was injected, even after RecyclerView rebinds that holder to new data.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onImageClick();
        }
      });
    view = finder.findRequiredView(source, R.id.video_play_icon, "field 'videoPlayIcon'");
    target.videoPlayIcon = (android.widget.ImageView) view;
    // The like button is declared as OpenSansRegularButton, so the cast fails at inject time if
    // the layout puts another view type under this id.
    view = finder.findRequiredView(source, R.id.news_like_top_btn, "field 'newsLikeTopBtn' and method 'onLikeClick'");
    target.newsLikeTopBtn = (com.dordarix.android.view.button.OpenSansRegularButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLikeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.news_share_top_btn, "field 'newsShareTopBtn' and method 'onShareClick'");
    target.newsShareTopBtn = (com.dordarix.android.view.button.OpenSansRegularButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onShareClick();
        }
      });
    view = finder.findRequiredView(source, R.id.articl_previous_btn, "field 'articlPreviousBtn' and method 'onPrevPostClick'");
    target.articlPreviousBtn = (android.widget.FrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPrevPostClick();
        }
      });
    view = finder.findRequiredView(source, R.id.article_bar_text, "field 'articleBarText'");
    target.articleBarText = (com.dordarix.android.view.text_view.OpenSansRegularTextView) view;
    view = finder.findRequiredView(source, R.id.articl_next_btn, "field 'articlNextBtn' and method 'onNextPostClick'");
    target.articlNextBtn = (android.widget.FrameLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onNextPostClick();
        }
      });
    // The badge is kept as a plain View, so any view type in the layout fits, and it gets its own
    // listener for live video.
    view = finder.findRequiredView(source, R.id.watch_live_badge, "field 'watchLiveBadge' and method 'onWatchLiveClick'");
    target.watchLiveBadge = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onWatchLiveClick();
        }
      });
  }

  /**
   * Only fields are cleared; the views keep their listeners, which still point at this holder.
   */
  public static void reset(com.dordarix.android.adapter.NewsPageItemAdapter.CoverHeaderViewHolder target) {
    target.newsPageImage = null;
    target.videoPlayIcon = null;
    target.newsLikeTopBtn = null;
    target.newsShareTopBtn = null;
    target.articlPreviousBtn = null;
    target.articleBarText = null;
    target.articlNextBtn = null;
    target.watchLiveBadge = null;
  }
}
