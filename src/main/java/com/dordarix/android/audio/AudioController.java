/*
 * Shares playback state between the audio service and its listeners. The current id, title, author
 * and post id sit in static fields, read and written through static methods without an instance.
 * The playing flag and the listener set belong to the injected singleton. The service calls
 * startPlay, setPause, updateTimer and stopPlayer, and each passes the event to every registered
 * listener. stopPlayer also clears all four static fields after notifying.
 */
package com.dordarix.android.audio;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.inject.Singleton;

@Singleton
public class AudioController {

    private static String mCurrentId;
    private static String mCurrentTitle;
    private static String mCurrentAuthor;
    private static String mPostId;

    private boolean mIsPlaying;
    /**
     * Copy-on-write, so a listener may add or remove itself inside a callback without breaking the
     * loop over the set; adding the same listener twice keeps a single entry.
     */
    private Set<AudioListener> mListeners = new CopyOnWriteArraySet<>();

    public interface AudioListener {
        /**
         * Updates the timer.
         */
        void onUpdateTimer(long currentPosition, long duration);

        /**
         * Called when playback starts.
         */
        void onPlay();

        /**
         * Called when the player is stopped.
         */
        void onStopPlayer();

        /**
         * Called when the player is paused.
         */
        void onPausePlayer();
    }

    public static String getCurrentId() {
        return mCurrentId;
    }

    public static void setCurrentId(String mCurrentId) {
        AudioController.mCurrentId = mCurrentId;
    }

    public static void setCurrentPostId(String currentPostId) {
        mPostId = currentPostId;
    }

    public static String getCurrentPostId() {
        return mPostId;
    }

    public static String getCurrentTitle() {
        return mCurrentTitle;
    }

    public static void setCurrentTitle(String mCurrentTitle) {
        AudioController.mCurrentTitle = mCurrentTitle;
    }

    public static String getCurrentAuthor() {
        return mCurrentAuthor;
    }

    public static void setCurrentAuthor(String mCurrentAuthor) {
        AudioController.mCurrentAuthor = mCurrentAuthor;
    }

    /**
     * Listeners are told before the fields are cleared, so during the callback they can still read
     * the current id and title; afterwards all four are null.
     */
    public void stopPlayer() {
        for (AudioListener audioListener : mListeners) {
            audioListener.onStopPlayer();
        }

        mCurrentId = null;
        mCurrentAuthor = null;
        mCurrentTitle = null;
        mPostId = null;
    }

    /**
     * False whenever no item is loaded, even if url is null.
     */
    public boolean isCurrentItem(String url) {
        return mCurrentId != null && mCurrentId.equals(url);
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public void startPlay() {
        mIsPlaying = true;
        for (AudioListener audioListener : mListeners) {
            audioListener.onPlay();
        }
    }

    public void setPause() {
        mIsPlaying = false;
        for (AudioListener audioListener : mListeners) {
            audioListener.onPausePlayer();
        }
    }

    public void updateTimer(long currentTime, long durationTime) {
        for (AudioListener audioListener : mListeners) {
            audioListener.onUpdateTimer(currentTime, durationTime);
        }
    }

    public void setListener(AudioListener listener) {
        mListeners.add(listener);
        if (mIsPlaying) {
        }
    }

    public void removeListener(AudioListener listener) {
        mListeners.remove(listener);
    }

}
