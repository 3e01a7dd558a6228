/*
 * ButterKnife view binder for PhotoFragment: after BaseFragment's views, it looks up each view by
 * id, casts it into the matching field and wires the two gallery arrows to the fragment's
 * onLeftClick and onRightClick; reset clears the base fields and then its own.
 */
package com.dordarix.android.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordarix.android.R;

public class PhotoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PhotoFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent from source; a view
    // of another class fails the cast.
    view = finder.findRequiredView(source, R.id.image_view, "field 'mImageView'");
    target.mImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.gallery_arrow_left, "field 'mGalleryArrowLeft' and method 'onLeftClick'");
    target.mGalleryArrowLeft = (ImageView) view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap calls the
    // handler once; the handler calls back into the fragment, which ignores the click while it has
    // no listener.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLeftClick();
        }
      });
    view = finder.findRequiredView(source, R.id.gallery_arrow_right, "field 'mGalleryArrowRight' and method 'onRightClick'");
    target.mGalleryArrowRight = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRightClick();
        }
      });
    view = finder.findRequiredView(source, R.id.gallery_item_caption, "field 'mCaptionTextView'");
    target.mCaptionTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.error_view, "field 'mLinearLayoutError'");
    target.mLinearLayoutError = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.watermark_image_view, "field 'mWaterMarkImageView'");
    target.mWaterMarkImageView = (ImageView) view;
  }

  /**
   * Only fields are cleared; the arrow views keep their listeners, which reach the fragment
   * through the captured target.
   */
  public static void reset(PhotoFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mImageView = null;
    target.mProgressBar = null;
    target.mGalleryArrowLeft = null;
    target.mGalleryArrowRight = null;
    target.mCaptionTextView = null;
    target.mLinearLayoutError = null;
    target.mWaterMarkImageView = null;
  }
}
