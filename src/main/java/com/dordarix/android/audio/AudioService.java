/*
 * Plays one remote audio stream at a time in a started, bindable service and keeps a notification
 * in step with playback. Actions arrive as intents in onStartCommand. A new url gets a fresh
 * MediaPlayer that prepares asynchronously, and onPrepared starts it. Playback events go to the
 * injected AudioController, which relays them to its listeners, while a handler runnable reports
 * the position every second during play. Audio focus changes pause, duck or release the player,
 * app background changes decide whether the notification shows, and onDestroy gives back the Wi-Fi
 * lock, the focus and the lifecycle listener.
 */
package com.dordarix.android.audio;

import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.dordarix.android.BaseService;
import com.dordarix.android.MainApplication;
import com.dordarix.android.OnLifeCycleListener;
import com.dordarix.android.R;
import com.dordarix.android.helper.NotificationHelper;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

public class AudioService extends BaseService implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        OnLifeCycleListener {

    /**
     * Notification id.
     */
    public static final int NOTIFICATION_ID = 1;
    /**
     * Action that starts the service.
     */
    public static final String START_SERVICE = "start_service";
    /**
     * Action that stops the service.
     */
    public static final String STOP_SERVICE = "stop_service";
    /**
     * Action that resumes or pauses the player.
     */
    public static final String PLAYER_PLAY_OR_PAUSE_SONG = "resume_or_pause_song";
    /**
     * Action that is accepted but triggers no playback change.
     */
    public static final String PLAYER_PLAY_NEW_SONG = "play_new_song";
    /**
     * Action that starts a new song from the given url.
     */
    public static final String START_NEW_SONG = "start_new_song";
    /**
     * Url argument for the start new song action.
     */
    public static final String ARG_EXTRA_URL = "arg_extra_url";
    /**
     * Audio service binder.
     */
    private LocalBinder mLocalBinder = new LocalBinder();


    /**
     * True only from onPrepared until the next new song, completion or stop; the resume branch
     * requires it, because seekTo or start on an unprepared player is invalid.
     */
    private boolean mIsPrepared;
    /**
     * Position in milliseconds, saved on pause and sought on resume; while it is zero the resume
     * branch does nothing.
     */
    private int mCurrentPosition = 0;
    /**
     * The player.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Set from the application's lifecycle callback; the notification is shown only while this is
     * true.
     */
    private boolean mIsBackground;


    /**
     * Package-visible rather than private so the generated inject adapter can assign them; the
     * lock and the audio and notification managers come from AudioServiceModule.
     */
    @Inject
    Handler mHandler;
    @Inject
    AudioManager mAudioManager;
    @Inject
    AudioController mAudioController;
    @Inject
    NotificationManager mNotificationManager;
    @Inject
    WifiManager.WifiLock mWifiLock;

    /**
     * Private runnable to update the track info.
     */
    private Runnable mUpdateTrackRunnable;


    @Override
    public IBinder onBind(Intent intent) {
        return mLocalBinder;
    }

    /**
     * super.onCreate runs first and mAudioManager is used on the next line, so injection must be
     * done by then. Focus is requested once per service, not per song.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mAudioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        // Created once so that the same instance can be posted again and again by updateTrackInfo.
        mUpdateTrackRunnable = new Runnable() {
            @Override
            public void run() {
                updateTrackInfo();
            }
        };

        ((MainApplication) getApplication()).setOnLifeCycleListener(this);
    }

    /**
     * Reschedules itself: while playing, it sends position and duration to the controller and
     * posts itself again after 1000 ms. A pause or stop ends the chain, and resuming or onPrepared
     * starts it again.
     */
    private void updateTrackInfo() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mAudioController.updateTimer(mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration());
                mHandler.postDelayed(mUpdateTrackRunnable, 1000);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A null action becomes empty, matches no branch, and still refreshes the notification
            // below.
            String action = Strings.nullToEmpty(intent.getAction());
            if (START_SERVICE.equals(action)) {
                // Do nothing
            } else if (PLAYER_PLAY_NEW_SONG.equals(action)) {
                // Do nothing
            } else if (STOP_SERVICE.equals(action)) {
                stopSelf();
            } else if (START_NEW_SONG.equals(action)) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    startNewSong(extras.getString(ARG_EXTRA_URL));
                }
            } else if (PLAYER_PLAY_OR_PAUSE_SONG.equals(action)) {
                resumeOrPausePlayer();
            }

            // Every action except stop refreshes the notification, including unknown ones.
            if (!STOP_SERVICE.equals(action)) {
                updateNotification();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Example: pausing at 42000 ms saves 42000; the next call seeks there, starts, tells the
     * controller and restarts the timer chain. With no player, an unprepared one or a zero
     * position, the call does nothing.
     */
    private void resumeOrPausePlayer() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
            mMediaPlayer.pause();
            mAudioController.setPause();
        } else if (mMediaPlayer != null && mCurrentPosition != 0 && mIsPrepared) {
            mMediaPlayer.seekTo(mCurrentPosition);
            mMediaPlayer.start();
            mAudioController.startPlay();
            updateTrackInfo();
        }
    }

    /**
     * The old player is stopped, reset and released before a new one is built, so two streams
     * never overlap. prepareAsync returns at once and playback begins in onPrepared. On
     * IOException a toast shows and the unprepared player stays. The url becomes the current id
     * either way.
     */
    private void startNewSong(String url) {
        mIsPrepared = false;
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }

            mMediaPlayer.reset();
            mMediaPlayer.release();

            mMediaPlayer = null;
        }

        mMediaPlayer = createMediaPlayer();

        try {
            mMediaPlayer.setDataSource(this, Uri.parse(url));
            mMediaPlayer.prepareAsync();
        } catch (IOException ignore) {
            Toast.makeText(this,
                    getString(R.string.error_text),
                    Toast.LENGTH_SHORT).show();
        }

        AudioController.setCurrentId(url);
    }

    /**
     * The partial wake lock keeps the CPU running with the screen off; the service itself receives
     * the error, prepared and completion callbacks.
     */
    private MediaPlayer createMediaPlayer() {
        MediaPlayer mediaPlayer = new MediaPlayer();

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        return mediaPlayer;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mAudioController.setPause();
        updateNotification();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Ignores a prepare that finishes after stopPlayer has cleared the field.
        if (mMediaPlayer == null) return;
        mIsPrepared = true;
        mMediaPlayer.start();
        mAudioController.startPlay();
        updateTrackInfo();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mIsPrepared = false;

        // The controller clears its post id, so the notification update below cancels the
        // notification; the player object is kept, not released.
        mAudioController.stopPlayer();

        updateNotification();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (mMediaPlayer == null) return;

        // Ducking drops the volume to 10%; a gain restores full volume. A transient loss pauses and
        // a gain resumes (even a paused player) as the play/pause action does, so the controller
        // hears of both. A permanent loss releases the player entirely.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Here resumeOrPausePlayer can only take its resume branch; it needs a saved
                // position and a prepared player, otherwise it does nothing.
                if (!mMediaPlayer.isPlaying())
                    resumeOrPausePlayer();
                mMediaPlayer.setVolume(1.0f, 1.0f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Goes through stopPlayer, so mMediaPlayer becomes null and every later focus
                // change returns at the guard above.
                if (mMediaPlayer.isPlaying()) stopPlayer();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mMediaPlayer.isPlaying()) resumeOrPausePlayer();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (mMediaPlayer.isPlaying()) mMediaPlayer.setVolume(0.1f, 0.1f);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the lock that the module acquired when it provided it, the focus and the
        // application's lifecycle listener that onCreate took.
        mWifiLock.release();
        mAudioManager.abandonAudioFocus(this);
        ((MainApplication) getApplication()).setOnLifeCycleListener(null);

        // Clears the controller as well, so listeners hear a stop when the service goes away.
        stopPlayer();
    }

    /**
     * The field is nulled in finally, so it is cleared even if reset or release throws.
     */
    private void stopPlayer() {
        mAudioController.stopPlayer();

        mIsPrepared = false;

        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.reset();
                mMediaPlayer.release();
            } finally {
                mMediaPlayer = null;
            }
        }
    }

    @Override
    public void onLifeCycleChange(boolean isBackground) {
        // Called by MainApplication, where onCreate registered this service as the listener.
        mIsBackground = isBackground;
        updateNotification();
    }

    /**
     * Shows the playback notification while the app is in background and a post is playing,
     * cancels it otherwise.
     */
    private void updateNotification() {
        String currentPostId = AudioController.getCurrentPostId();
        if (mIsBackground && mMediaPlayer != null && !TextUtils.isEmpty(currentPostId)) {
            mNotificationManager.notify(NOTIFICATION_ID,
                    NotificationHelper.getServiceNotification(this,
                            AudioController.getCurrentTitle(),
                            currentPostId));
        } else {
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
    }


    @Override
    public List<Object> getModules() {
        List<Object> modules = Lists.newArrayList();
        // The module gets this service as the context from which it fetches system services.
        modules.add(new AudioServiceModule(this));
        return modules;
    }

    /**
     * Binder giving clients direct access to the service.
     */
    public class LocalBinder extends Binder {


        /**
         * Returns this service.
         */
        public AudioService getService() {
            // A client bound in the same process calls the service's methods directly through
            // this.
            return AudioService.this;
        }

    }
}
