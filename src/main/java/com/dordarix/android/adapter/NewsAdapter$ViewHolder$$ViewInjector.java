/*
 * Fills the shared NewsAdapter.ViewHolder fields from an inflated row and clears them again in
 * reset; the subclass injectors call both methods before handling their own fields.
 */
package com.dordarix.android.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dordarix.android.R;
import com.dordarix.android.view.text_view.OpenSansLightTextView;
import com.dordarix.android.view.text_view.TahomaBoldTextView;

public class NewsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewsAdapter.ViewHolder target, Object source) {

    View view;
    // Every lookup here is optional, so an id missing from the inflated layout leaves its field
    // null instead of failing, and the casts pass that null through.
    view = finder.findOptionalView(source, R.id.image_view);
    target.imageView = (ImageView) view;
    view = finder.findOptionalView(source, R.id.title_text_view);
    target.titleTextView = (TahomaBoldTextView) view;
    view = finder.findOptionalView(source, R.id.description_view);
    target.descriptionTextView = (OpenSansLightTextView) view;
    view = finder.findOptionalView(source, R.id.happening_now_btn);
    target.happeningNowBadge = (ImageView) view;
    view = finder.findOptionalView(source, R.id.breaking_now_btn);
    target.breakingNowBadge = (ImageView) view;
    view = finder.findOptionalView(source, R.id.listen_btn);
    target.audioBadge = (ImageView) view;
    view = finder.findOptionalView(source, R.id.video_btn);
    target.videoBadge = (ImageView) view;
    view = finder.findOptionalView(source, R.id.bottom_bar_like);
    target.bottomBarLike = (OpenSansLightTextView) view;
    view = finder.findOptionalView(source, R.id.bottom_bar_share);
    target.bottomBarShare = (OpenSansLightTextView) view;
    view = finder.findOptionalView(source, R.id.watch_live_badge);
    target.watchLiveBadge = view;
  }

  /**
   * Nulls each field that inject set, dropping the holder's references to the row's views; the
   * subclass reset methods call this before clearing their own fields.
   */
  public static void reset(NewsAdapter.ViewHolder target) {
    target.imageView = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
    target.happeningNowBadge = null;
    target.breakingNowBadge = null;
    target.audioBadge = null;
    target.videoBadge = null;
    target.bottomBarLike = null;
    target.bottomBarShare = null;
    target.watchLiveBadge = null;
  }
}
