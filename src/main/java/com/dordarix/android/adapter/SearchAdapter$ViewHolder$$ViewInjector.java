/*
 * Binds the views of one search result row into SearchAdapter.ViewHolder, with inject run once
 * when the row is created and reset clearing the fields again. Each lookup is required: if the
 * layout lacks one of these ids, Butter Knife throws and the quoted field name appears in the
 * error. Each view is cast to the type its field declares, so a layout that uses a different
 * widget class fails with a ClassCastException.
 */
package com.dordarix.android.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dordarix.android.R;
import com.dordarix.android.view.text_view.OpenSansLightTextView;
import com.dordarix.android.view.text_view.OpenSansRegularTextView;
import com.dordarix.android.view.text_view.TahomaBoldTextView;

public class SearchAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordarix.android.adapter.SearchAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.news_title, "field 'mNewsTitle'");
    target.mNewsTitle = (TahomaBoldTextView) view;
    view = finder.findRequiredView(source, R.id.news_date, "field 'mNewsDate'");
    target.mNewsDate = (OpenSansLightTextView) view;
    view = finder.findRequiredView(source, R.id.news_tag, "field 'mNewsTag'");
    target.mNewsTag = (OpenSansRegularTextView) view;
    view = finder.findRequiredView(source, R.id.image_view, "field 'mImageView'");
    target.mImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.item_container, "field 'itemContainer'");
    target.itemContainer = view;
  }

  /**
   * Drops every view reference, so the holder no longer keeps the row's views.
   */
  public static void reset(com.dordarix.android.adapter.SearchAdapter.ViewHolder target) {
    target.mNewsTitle = null;
    target.mNewsDate = null;
    target.mNewsTag = null;
    target.mImageView = null;
    target.itemContainer = null;
  }
}
