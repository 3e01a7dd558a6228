/*
 * Supplies AudioService with a Wi-Fi lock, an audio manager and a notification manager, each
 * fetched from the service's own context. Every provider is @Singleton, so each value is made once
 * per graph built on this module.
 */
package com.dordarix.android.audio;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;

import com.dordarix.android.dagger.ApplicationModule;
import com.dordarix.android.dagger.ServiceModule;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger module for {@link AudioService}.
 */
@Module(
        injects = AudioService.class,
        addsTo = ApplicationModule.class,
        library = true,
        includes = ServiceModule.class
)
public class AudioServiceModule {

    /**
     * Labels the lock so the system can tell which lock is held.
     */
    private static final String WIFI_LOCK_TAG = "wifi_lock_tag";

    /**
     * Service context.
     */
    private AudioService mAudioService;

    /**
     * Constructs this object with AudioService.
     */
    public AudioServiceModule(AudioService audioService) {
        mAudioService = audioService;
    }

    @Provides
    @Singleton
    public WifiManager.WifiLock provideWifiLock() {
        // Acquired before it is handed over; AudioService.onDestroy releases it, so it is held for
        // the service's whole life.
        WifiManager.WifiLock wifiLock =
                ((WifiManager) mAudioService.getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, WIFI_LOCK_TAG);
        wifiLock.acquire();
        return wifiLock;
    }

    @Provides
    @Singleton
    AudioManager providesAudioManager() {
        return (AudioManager) mAudioService.getSystemService(Context.AUDIO_SERVICE);
    }

    @Provides
    @Singleton
    NotificationManager providesNotificationManager() {
        return (NotificationManager) mAudioService.getSystemService(Context.NOTIFICATION_SERVICE);
    }

}
