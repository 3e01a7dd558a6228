/*
 * Wires an AdViewHolder to its inflated layout by looking up each required view by id and storing
 * it in the holder's fields, and routes clicks on the image view to onImageViewClick. reset nulls
 * the same three fields so the holder stops holding the views.
 */
package com.dordarix.android.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordarix.android.R;

public class TagResultAdapter$AdViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TagResultAdapter.AdViewHolder target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and the description text names the field and
    // method in that error.
    view = finder.findRequiredView(source, R.id.image_view, "field 'imageView' and method 'onImageViewClick'");
    target.imageView = (ImageView) view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so one tap
    // reaches onImageViewClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onImageViewClick();
        }
      });
    view = finder.findRequiredView(source, R.id.margin_left, "field 'marginLeft'");
    target.marginLeft = view;
    view = finder.findRequiredView(source, R.id.margin_right, "field 'marginRight'");
    target.marginRight = view;
  }

  public static void reset(TagResultAdapter.AdViewHolder target) {
    target.imageView = null;
    target.marginLeft = null;
    target.marginRight = null;
  }
}
