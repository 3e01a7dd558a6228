/*
 * Binds AudioBarFragment's view fields and click handlers to the views of an inflated layout, and
 * clears those fields again. inject first runs BaseFragment's injector, then finds each view by
 * id, casts it to the field's type and stores it. reset mirrors this, base first, then nulls each
 * field.
 */
package com.dordarix.android.presenter.audio_bar;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordarix.android.R;
import com.dordarix.android.presenter.BaseFragment$$ViewInjector;
import com.dordarix.android.view.text_view.OpenSansRegularTextView;
import com.dordarix.android.view.timer.TimerImageView;
import com.dordarix.android.view.timer.TimerSeekBar;
import com.dordarix.android.view.timer.TimerTextView;

public class AudioBarFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AudioBarFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent from source and names the field in the message,
    // so the layout must contain all six of these views.
    view = finder.findRequiredView(source, R.id.audio_bar_author, "field 'mAudioBarAuthor'");
    target.mAudioBarAuthor = (OpenSansRegularTextView) view;
    view = finder.findRequiredView(source, R.id.audio_bar_title, "field 'mAudioBarTitle'");
    target.mAudioBarTitle = (OpenSansRegularTextView) view;
    view = finder.findRequiredView(source, R.id.audio_bar_seekbar, "field 'mAudioBarSeekbar'");
    target.mAudioBarSeekbar = (TimerSeekBar) view;
    view = finder.findRequiredView(source, R.id.audio_bar_timer, "field 'mAudioBarTimer'");
    target.mAudioBarTimer = (TimerTextView) view;
    view = finder.findRequiredView(source, R.id.audio_bar_close, "field 'mAudioBarClose' and method 'onCloseClick'");
    target.mAudioBarClose = (ImageView) view;
    // The debouncing listener drops further clicks until the main loop has run again, so repeated
    // taps before then call onCloseClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCloseClick();
        }
      });
    view = finder.findRequiredView(source, R.id.audio_bar_btn, "field 'mAudioBarBtn' and method 'onResumePlayClick'");
    target.mAudioBarBtn = (TimerImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onResumePlayClick();
        }
      });
  }

  public static void reset(AudioBarFragment target) {
    BaseFragment$$ViewInjector.reset(target);

    // Nulling the fields lets the destroyed views be collected while the fragment object lives on;
    // the click listeners stay attached to those views.
    target.mAudioBarAuthor = null;
    target.mAudioBarTitle = null;
    target.mAudioBarSeekbar = null;
    target.mAudioBarTimer = null;
    target.mAudioBarClose = null;
    target.mAudioBarBtn = null;
  }
}
