package com.dordarix.android.content;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordarix.android.dagger.ForApplication;

import java.util.UUID;

import javax.inject.Inject;

/**
 * The id this device registers under on the server.
 */
public class DevicePreferences {

    public class DevicePreferencesEditor {
        private final SharedPreferences mPrefs;

        DevicePreferencesEditor(SharedPreferences prefs) {
            mPrefs = prefs;
        }

        /**
         * The stored device id. The first call makes a random one and stores it at once, so
         * every later call, and getLastDeviceUUID, return that same id.
         */
        public String getUUID() {
            synchronized (DevicePreferences.class) {
                String uuid = mPrefs.getString(PREFERENCE_DEVICE_UUID, null);
                if (uuid == null) {
                    uuid = UUID.randomUUID().toString();
                    mPrefs.edit().putString(PREFERENCE_DEVICE_UUID, uuid).commit();
                }
                return uuid;
            }
        }
    }

    private static final String PREFERENCES_NAME = "device";
    private static final String PREFERENCE_DEVICE_UUID = "device_uuid";

    private final SharedPreferences mPreferences;

    @Inject
    public DevicePreferences(@ForApplication Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public DevicePreferencesEditor edit() {
        return new DevicePreferencesEditor(mPreferences);
    }

    /**
     * The id made by edit().getUUID(), or null while the device has none yet.
     */
    public String getLastDeviceUUID() {
        return mPreferences.getString(PREFERENCE_DEVICE_UUID, null);
    }
}
