/*
 * ButterKnife view binder for ImageFragment: inject first binds BaseFragment's views, then looks
 * up each view by id in source, casts it to the field's type and stores it; reset undoes both in
 * the same order.
 */
package com.dordarix.android.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordarix.android.R;
import com.dordarix.android.TouchImageView;
import com.dordarix.android.view.text_view.MerriweatherItalicTextView;

public class ImageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ImageFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // and the following cast fails if the layout uses a different view class.
    view = finder.findRequiredView(source, R.id.image_view, "field 'mImageView'");
    target.mImageView = (TouchImageView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.image_error_info, "field 'mErrorInfo'");
    target.mErrorInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.news_caption_text, "field 'mNewsCaptionText'");
    target.mNewsCaptionText = (MerriweatherItalicTextView) view;
    view = finder.findRequiredView(source, R.id.frame, "field 'frameLayout'");
    target.frameLayout = (FrameLayout) view;
  }

  /**
   * Nulling the fields lets the views be released once the fragment's view is gone.
   */
  public static void reset(ImageFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mImageView = null;
    target.mProgressBar = null;
    target.mErrorInfo = null;
    target.mNewsCaptionText = null;
    target.frameLayout = null;
  }
}
