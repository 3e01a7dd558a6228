/*
 * Binds TitleHeaderViewHolder to the title row: inject looks up the three badge images, the title,
 * author, date and tag texts and the header container by id and casts each into the holder's
 * field, and reset nulls all eight. Only the tag view gets a listener, forwarding taps to
 * openTagView; the badge images are bound as fields alone.
 */
package com.dordarix.android.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordarix.android.R;

public class NewsPageItemAdapter$TitleHeaderViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordarix.android.adapter.NewsPageItemAdapter.TitleHeaderViewHolder target, Object source) {
    View view;
    // Each findRequiredView call throws, naming the quoted field, if the row's layout lacks the
    // id, so the layout must keep all eight ids.
    view = finder.findRequiredView(source, R.id.happening_now_btn, "field 'happeningNowBtn'");
    target.happeningNowBtn = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.breaking_now_btn, "field 'breakingNowBtn'");
    target.breakingNowBtn = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.audio_btn, "field 'audioBtn'");
    target.audioBtn = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.news_title, "field 'newsTitle'");
    target.newsTitle = (com.dordarix.android.view.text_view.TahomaBoldTextView) view;
    view = finder.findRequiredView(source, R.id.news_author, "field 'newsAuthor'");
    target.newsAuthor = (com.dordarix.android.view.text_view.OpenSansLightTextView) view;
    view = finder.findRequiredView(source, R.id.news_date, "field 'newsDate'");
    target.newsDate = (com.dordarix.android.view.text_view.OpenSansLightTextView) view;
    view = finder.findRequiredView(source, R.id.news_tag, "field 'newsTag' and method 'openTagView'");
    target.newsTag = (com.dordarix.android.view.text_view.OpenSansRegularTextView) view;
    // Wrapped in the debouncing listener, taps on the tag that arrive before the main loop has run
    // again after the first are dropped.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.openTagView();
        }
      });
    view = finder.findRequiredView(source, R.id.title_header, "field 'titleHeader'");
    target.titleHeader = view;
  }

  public static void reset(com.dordarix.android.adapter.NewsPageItemAdapter.TitleHeaderViewHolder target) {
    target.happeningNowBtn = null;
    target.breakingNowBtn = null;
    target.audioBtn = null;
    target.newsTitle = null;
    target.newsAuthor = null;
    target.newsDate = null;
    target.newsTag = null;
    target.titleHeader = null;
  }
}
