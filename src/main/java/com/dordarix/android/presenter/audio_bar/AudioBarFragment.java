/*
 * Shows a compact player bar with the current track's author and title, a progress bar, an
 * elapsed/total timer, and play and close buttons. Button taps only send intents to a service
 * through AudioIntentHelper. The bar changes when AudioController calls back through
 * AudioListener. The fragment registers as the listener once its view exists and unregisters when
 * the view is destroyed. When playback stops it removes itself from the activity, and it puts that
 * off while its state is saved.
 */
package com.dordarix.android.presenter.audio_bar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.common.base.Preconditions;
import com.dordarix.android.R;
import com.dordarix.android.audio.AudioController;
import com.dordarix.android.audio.AudioIntentHelper;
import com.dordarix.android.helper.Util;
import com.dordarix.android.presenter.BaseFragment;
import com.dordarix.android.view.text_view.OpenSansRegularTextView;
import com.dordarix.android.view.timer.TimerImageView;
import com.dordarix.android.view.timer.TimerSeekBar;
import com.dordarix.android.view.timer.TimerTextView;

import java.util.List;

import javax.inject.Inject;

public class AudioBarFragment extends BaseFragment implements AudioController.AudioListener {

    @InjectView(R.id.audio_bar_author)
    OpenSansRegularTextView mAudioBarAuthor;

    @InjectView(R.id.audio_bar_title)
    OpenSansRegularTextView mAudioBarTitle;

    @InjectView(R.id.audio_bar_seekbar)
    TimerSeekBar mAudioBarSeekbar;

    @InjectView(R.id.audio_bar_timer)
    TimerTextView mAudioBarTimer;

    @InjectView(R.id.audio_bar_close)
    ImageView mAudioBarClose;

    @InjectView(R.id.audio_bar_btn)
    TimerImageView mAudioBarBtn;

    /**
     * True between onSaveInstanceState and the next onResume. While it is set, onStopPlayer skips
     * removing the fragment, because committing a transaction after state is saved throws
     * IllegalStateException; onResume then removes it.
     */
    private boolean mIsAfterSaveInstanceState;

    @Inject
    AudioController mAudioController;

    public static Fragment newInstance() {
        return new AudioBarFragment();
    }

    @Override
    public View onCreateSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the activity's inflater rather than the one passed in. attachToRoot is false, so
        // the view is not added to container here. checkNotNull throws NullPointerException if
        // inflation returns null.
        return Preconditions.checkNotNull(getActivity().getLayoutInflater().inflate(R.layout.audio_bar_fragment, container, false));
    }

    @Override
    protected boolean hasFooterAd() {
        return false;
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        // Registered here and removed in onDestroyView, so callbacks arrive only while the
        // injected views exist.
        mAudioController.setListener(this);
    }

    @OnClick(R.id.audio_bar_btn)
    public void onResumePlayClick() {
        getActivity().startService(AudioIntentHelper.resumeSongIntent(getActivity()));
    }

    @OnClick(R.id.audio_bar_close)
    public void onCloseClick() {
        getActivity().startService(AudioIntentHelper.stopPlayerIntent(getActivity()));
    }

    @Override
    public void onPlay() {
        // While a track plays, the button shows the pause image; author and title are read again
        // from AudioController's static state.
        mAudioBarBtn.setImageResource(R.drawable.article_audio_pause);
        mAudioBarAuthor.setText(AudioController.getCurrentAuthor());
        mAudioBarTitle.setText(AudioController.getCurrentTitle());
    }

    @Override
    public void onPausePlayer() {
        mAudioBarBtn.setImageResource(R.drawable.article_audio_play);
    }

    @Override
    public void onStopPlayer() {
        if (!mIsAfterSaveInstanceState) {
            // The removal is committed as a transaction on the hosting activity's support fragment
            // manager.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsAfterSaveInstanceState = false;
        // With no current title, the labels keep whatever text they already had.
        if (AudioController.getCurrentTitle() != null) {
            mAudioBarAuthor.setText(AudioController.getCurrentAuthor());
            mAudioBarTitle.setText(AudioController.getCurrentTitle());
        }
        // A stop that came after state was saved removed nothing, so the bar goes now.
        if (AudioController.getCurrentId() == null) {
            onStopPlayer();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Set after super, so any onStopPlayer call from here until onResume commits nothing.
        mIsAfterSaveInstanceState = true;
    }

    @Override
    public void onUpdateTimer(long currentProgress, long maxProgress) {
        mAudioBarSeekbar.setProgress(Util.getProgressPercentage(currentProgress, maxProgress));

        // Displaying elapsed / total time
        mAudioBarTimer.setText(Util.milliSecondsToTimer(currentProgress) + " / " + Util.milliSecondsToTimer(maxProgress));
    }

    @Override
    protected List<Object> getModules() {
        List<Object> list = super.getModules();
        // Extends the inherited module list so this fragment's graph also holds
        // AudioBarFragmentModule.
        list.add(new AudioBarFragmentModule(this));
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mAudioController.removeListener(this);
    }
}
