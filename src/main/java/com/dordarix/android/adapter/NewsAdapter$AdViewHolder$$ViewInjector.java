/*
 * Wires the ad row's views onto an AdViewHolder. inject first runs the shared holder binding, then
 * requires the image view and both margin views, so a layout lacking any of those ids makes
 * ButterKnife throw. reset clears both levels.
 */
package com.dordarix.android.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dordarix.android.R;

public class NewsAdapter$AdViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewsAdapter.AdViewHolder target, Object source) {
    // The base call sets the inherited imageView, and the lookup below sets the ad holder's own
    // imageView field, so both end up pointing at the same view.
    NewsAdapter$ViewHolder$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.image_view, "field 'imageView'");
    target.imageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.margin_left, "field 'marginLeft'");
    target.marginLeft = view;
    view = finder.findRequiredView(source, R.id.margin_right, "field 'marginRight'");
    target.marginRight = view;
  }

  public static void reset(NewsAdapter.AdViewHolder target) {
    NewsAdapter$ViewHolder$$ViewInjector.reset(target);
    target.imageView = null;
    target.marginLeft = null;
    target.marginRight = null;
  }
}
