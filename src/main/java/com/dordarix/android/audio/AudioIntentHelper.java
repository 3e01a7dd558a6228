/*
 * Builds explicit intents for AudioService, each carrying one of the actions that its
 * onStartCommand handles.
 */
package com.dordarix.android.audio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AudioIntentHelper {

    /**
     * The url travels in an extras bundle under ARG_EXTRA_URL, which is where onStartCommand reads
     * it back.
     */
    public static Intent startNewSong(Context context, String url) {
        Intent intent = new Intent(context, AudioService.class);
        intent.setAction(AudioService.START_NEW_SONG);
        Bundle bundle = new Bundle();
        bundle.putString(AudioService.ARG_EXTRA_URL, url);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * One action toggles playback: the service pauses if it is playing, and otherwise resumes from
     * the saved position.
     */
    public static Intent resumeSongIntent(Context context) {
        Intent intent = new Intent(context, AudioService.class);
        intent.setAction(AudioService.PLAYER_PLAY_OR_PAUSE_SONG);
        return intent;
    }

    public static Intent stopPlayerIntent(Context context) {
        Intent intent = new Intent(context, AudioService.class);
        intent.setAction(AudioService.STOP_SERVICE);
        return intent;
    }

}
