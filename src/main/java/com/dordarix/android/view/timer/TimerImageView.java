/*
 * Play/pause button image that listens to AudioController events. It shows the pause icon only
 * when playback starts for the item whose id matches this view's id, and shows the play icon on
 * every other play, pause or stop event. The id comes from setId or the five-argument constructor
 * and stays null otherwise.
 */
package com.dordarix.android.view.timer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dordarix.android.R;
import com.dordarix.android.audio.AudioController;

public class TimerImageView extends ImageView implements AudioController.AudioListener {


    private String mId;

    public TimerImageView(Context context) {
        super(context);
    }

    public TimerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TimerImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, String id) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mId = id;
    }

    /**
     * A null id, or one that differs from AudioController.getCurrentId(), means another item
     * started playing, so this button shows the play icon.
     */
    @Override
    public void onPlay() {
        if(mId == null || !mId.equals(AudioController.getCurrentId())){
            onPausePlayer();
        }else {
            setImageResource(R.drawable.article_audio_pause);
        }
    }

    @Override
    public void onPausePlayer() {
        setImageResource(R.drawable.article_audio_play);

    }

    @Override
    public void onStopPlayer() {
        setImageResource(R.drawable.article_audio_play);
    }

    /**
     * Timer ticks change nothing here; the icon only follows play, pause and stop events.
     */
    @Override
    public void onUpdateTimer(long currentPosition, long duration) {

    }

    public void setId(String url) {
        mId = url;
    }
}
