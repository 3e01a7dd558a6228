// Stand-in for Google Play services' GoogleCloudMessaging: no push service; register() hands out a token made on the device.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * The token is a random UUID, made once and kept in SharedPreferences; it is the same for every
 * sender id and every instance. Until some instance has a Context (getInstance), it is kept only
 * in memory. A push message arrives as an Intent whose extras are the message data, and whose
 * "message_type" extra, if present, is one of the MESSAGE_TYPE_* values.
 */
public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static final String EXTRA_MESSAGE_TYPE = "message_type";
    private static final String PREFERENCES = "com.google.android.gms.gcm.stand_in";
    private static final String KEY_TOKEN = "registration_token";

    private static GoogleCloudMessaging instance;
    private static Context appContext;
    private static String token;

    public GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    /** Returns this app's registration token. */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No sender id");
        }
        synchronized (GoogleCloudMessaging.class) {
            final SharedPreferences preferences =
                    appContext == null ? null : appContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            if (token == null && preferences != null) {
                token = preferences.getString(KEY_TOKEN, null);
            }
            if (token == null) {
                token = UUID.randomUUID().toString();
            }
            if (preferences != null && !token.equals(preferences.getString(KEY_TOKEN, null))) {
                preferences.edit().putString(KEY_TOKEN, token).apply();
            }
            return token;
        }
    }

    /** The type of a received push message: its "message_type" extra, MESSAGE_TYPE_MESSAGE by default. */
    public String getMessageType(Intent intent) {
        if (intent == null) {
            return null;
        }
        final String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
