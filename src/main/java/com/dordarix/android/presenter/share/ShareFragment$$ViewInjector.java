/*
 * Binds ShareFragment's views from an inflated layout and wires their clicks. inject first lets
 * BaseFragment bind its own views. Then, for each of the seven share controls, it finds the
 * required view, stores it in the matching field and attaches a debounced listener that calls the
 * fragment's share method. reset clears the same fields after the base reset, so the fragment
 * keeps no references to views once its layout is released.
 */
package com.dordarix.android.presenter.share;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordarix.android.R;
import com.dordarix.android.presenter.BaseFragment$$ViewInjector;
import com.dordarix.android.view.button.OpenSansRegularButton;

public class ShareFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShareFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView throws if the id is missing from source, and the text passed here names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.share_sms, "field 'mShareSms' and method 'shareBySms'");
    target.mShareSms = (ImageButton) view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap starts only one share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareBySms();
      }
    });
    view = finder.findRequiredView(source, R.id.share_email, "field 'mShareEmail' and method 'shareByEmail'");
    target.mShareEmail = (ImageButton) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareByEmail();
      }
    });
    view = finder.findRequiredView(source, R.id.share_kc, "field 'mShareKc' and method 'shareByKc'");
    target.mShareKc = (ImageButton) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareByKc();
      }
    });
    view = finder.findRequiredView(source, R.id.share_yookos, "field 'mShareYookos' and method 'shareByYookos'");
    target.mShareYookos = (ImageButton) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareByYookos();
      }
    });
    view = finder.findRequiredView(source, R.id.share_fb, "field 'mShareFb' and method 'shareByFb'");
    target.mShareFb = (ImageButton) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareByFb();
      }
    });
    view = finder.findRequiredView(source, R.id.share_twitter, "field 'mShareTwitter' and method 'shareByTwitter'");
    target.mShareTwitter = (ImageButton) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareByTwitter();
      }
    });
    view = finder.findRequiredView(source, R.id.share_by_other, "field 'mShareByOther' and method 'shareByOther'");
    // This control is cast to the custom button type, unlike the six image buttons above, so a
    // layout with a different view class at this id fails with a ClassCastException.
    target.mShareByOther = (OpenSansRegularButton) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareByOther();
      }
    });
  }

  /**
   * Clears the fields only; the click listeners set by inject stay on the views themselves.
   */
  public static void reset(ShareFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mShareSms = null;
    target.mShareEmail = null;
    target.mShareKc = null;
    target.mShareYookos = null;
    target.mShareFb = null;
    target.mShareTwitter = null;
    target.mShareByOther = null;
  }
}
