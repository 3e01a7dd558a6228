/*
 * Binds the three footer ad views of a BaseFragment from a source view by id, and reset clears
 * them again. Each lookup is optional, so a layout without a footer leaves the field null instead
 * of failing.
 */
package com.dordarix.android.presenter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dordarix.android.R;

public class BaseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dordarix.android.presenter.BaseFragment target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.footer_image_view);
    target.footerAdImageView = (ImageView) view;
    view = finder.findOptionalView(source, R.id.footer_ad_close);
    target.footerAdCloseBtn = view;
    view = finder.findOptionalView(source, R.id.footer_ad);
    target.footerAd = view;
  }

  public static void reset(com.dordarix.android.presenter.BaseFragment target) {
    target.footerAdImageView = null;
    target.footerAdCloseBtn = null;
    target.footerAd = null;
  }
}
