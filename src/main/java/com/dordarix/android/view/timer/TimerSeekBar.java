/*
 * Progress bar tied to AudioController events. It follows the player's position only while the
 * controller's current id equals this bar's id, and it is reset to zero on stop, on another item's
 * play event and on another item's timer ticks. The id is set through setId or the five-argument
 * constructor and is null until then, so such a bar is reset to zero on every play and tick.
 */
package com.dordarix.android.view.timer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.dordarix.android.audio.AudioController;
import com.dordarix.android.helper.Util;

public class TimerSeekBar extends SeekBar implements AudioController.AudioListener {


    private String mId;

    public TimerSeekBar(Context context) {
        super(context);
    }

    public TimerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TimerSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, String id) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mId = id;
    }

    /**
     * When some other item starts, this bar resets. When its own item starts, progress is left for
     * onUpdateTimer to move.
     */
    @Override
    public void onPlay() {
        if(mId == null || !mId.equals(AudioController.getCurrentId())){
            setProgress(0);
        }
    }

    /**
     * Pausing keeps the bar where it is, unlike stop, which rewinds it to zero.
     */
    @Override
    public void onPausePlayer() {
    }

    @Override
    public void onStopPlayer() {
        setProgress(0);
    }

    @Override
    public void onUpdateTimer(long currentPosition, long duration) {
        if(mId == null || !mId.equals(AudioController.getCurrentId())){
            setProgress(0);
        }else {
            setProgress(Util.getProgressPercentage(currentPosition, duration));
        }
    }

    public void setId(String url) {
        mId = url;
    }
}
