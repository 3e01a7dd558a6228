/*
 * Binds an ItemViewHolder's title, date and image views by id from the source view, casting each
 * view to its field's type; reset clears the three fields.
 */
package com.dordarix.android.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dordarix.android.R;
import com.dordarix.android.view.text_view.OpenSansLightTextView;
import com.dordarix.android.view.text_view.TahomaBoldTextView;

public class TagResultAdapter$ItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, TagResultAdapter.ItemViewHolder target, Object source) {
    View view;
    // Each lookup throws with an error naming the field when the layout lacks the id, and each
    // cast throws if the view has a different class.
    view = finder.findRequiredView(source, R.id.news_title, "field 'mNewsTitle'");
    target.mNewsTitle = (TahomaBoldTextView) view;
    view = finder.findRequiredView(source, R.id.news_date, "field 'mNewsDate'");
    target.mNewsDate = (OpenSansLightTextView) view;
    view = finder.findRequiredView(source, R.id.image_view, "field 'mImageView'");
    target.mImageView = (ImageView) view;
  }

  public static void reset(TagResultAdapter.ItemViewHolder target) {
    target.mNewsTitle = null;
    target.mNewsDate = null;
    target.mImageView = null;
  }
}
