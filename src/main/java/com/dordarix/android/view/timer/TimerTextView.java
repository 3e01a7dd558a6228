package com.dordarix.android.view.timer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dordarix.android.audio.AudioController;
import com.dordarix.android.helper.Util;

/**
 * Elapsed and total time of one audio item, as "elapsed / total". Matched to the current
 * AudioController id in the same way as TimerSeekBar, so only the text of the item now playing
 * shows a time.
 */
public class TimerTextView extends TextView implements AudioController.AudioListener {

    private String mId;

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Playback of another item clears this text. The current item's text stays until the next
     * timer update.
     */
    @Override
    public void onPlay() {
        if (!isCurrent()) {
            setText("");
        }
    }

    /**
     * Pausing leaves the time where it stopped.
     */
    @Override
    public void onPausePlayer() {
    }

    @Override
    public void onStopPlayer() {
        setText("");
    }

    @Override
    public void onUpdateTimer(long currentProgress, long maxProgress) {
        if (isCurrent()) {
            setText(Util.milliSecondsToTimer(currentProgress) + " / " + Util.milliSecondsToTimer(maxProgress));
        } else {
            setText("");
        }
    }

    private boolean isCurrent() {
        return mId != null && mId.equals(AudioController.getCurrentId());
    }

    /**
     * Overloads View.setId(int) with a String audio id.
     */
    public void setId(String url) {
        mId = url;
    }
}
