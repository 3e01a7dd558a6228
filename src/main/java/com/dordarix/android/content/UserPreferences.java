/*
 * Keeps the user's full name, email, avatar URL, auth token, notifications option, account version
 * and a video ad counter in the private SharedPreferences file "user". Getters read straight from
 * the shared instance opened in the constructor. Writes go through an editor from edit(), whose
 * setters chain and reach the getters only after commit(). The one exception is the ad counter:
 * showVideo() writes it at once through its own editor, and shouldShowVideoAd() reads it back.
 */
package com.dordarix.android.content;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordarix.android.dagger.ForApplication;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Handles access to details about the User through sharedpreferences
 */
@Singleton
public class UserPreferences {
    /**
     * Non-static inner class, so only an outer instance can create one, as edit() does. Setters
     * queue changes and return this so calls chain, e.g.
     * edit().setEmail(e).setAuthToken(t).commit().
     */
    public class UserPreferencesEditor {
        private SharedPreferences.Editor mEditor;

        UserPreferencesEditor(SharedPreferences prefs) {
            // Each editor takes its own Editor from the preferences, so editors from separate
            // edit() calls do not share pending changes.
            mEditor = prefs.edit();
        }

        /**
         * Synchronously commit to preferences
         *
         * @return true if the new values were successfully written to persistent storage.
         */
        public boolean commit() {
            // Writes synchronously on the calling thread and returns false if storage could not be
            // written.
            return mEditor.commit();
        }

        /**
         * Clears preferences
         *
         * @return UserPreferencesEditor
         */
        public UserPreferencesEditor clear() {
            // Per the Android editor contract, the clear is applied before the queued puts at
            // commit whatever the call order, so clear().setEmail(e) keeps the email.
            mEditor.clear();
            return this;
        }

        public UserPreferencesEditor setFullName(String fullName) {
            mEditor.putString(PREFERENCE_FULL_NAME, fullName);
            return this;
        }

        public UserPreferencesEditor setEmail(String email) {
            mEditor.putString(PREFERENCE_EMAIL, email);
            return this;
        }

        public UserPreferencesEditor setAvatar(String avatarUrl) {
            mEditor.putString(PREFERENCE_AVATAR, avatarUrl);
            return this;
        }

        public UserPreferencesEditor setAuthToken(String authToken) {
            mEditor.putString(PREFERENCE_AUTH_TOKEN, authToken);
            return this;
        }
        
        /**
         * The int is stored as given with no range check.
         */
        public UserPreferencesEditor setNotificationsOption(int pos) {
            mEditor.putInt(PREFERENCE_NOTIFICATIONS_OPTION, pos);
            return this;
        }

        public UserPreferencesEditor setAccountVersion(int version) {
            mEditor.putInt(PREFERENCE_ACCOUNT_VERSION, version);
            return this;
        }
    }

    private static final String PREFERENCES_NAME = "user";
    private static final String PREFERENCE_FULL_NAME = "full_name";
    private static final String PREFERENCE_EMAIL = "email";
    private static final String PREFERENCE_AUTH_TOKEN = "auth_token";
    private static final String PREFERENCE_AVATAR = "prefs_avatar";
    private static final String PREFERENCE_NOTIFICATIONS_OPTION = "notifications_option";
    /**
     * Written only by showVideo(), never through the editor.
     */
    private static final String PREFERENCE_VIDEO_AD_COUNTER = "video_ad_counter";
    private static final String PREFERENCE_ACCOUNT_VERSION = "pref_account_version";

    private SharedPreferences mPreferences;

    @Inject
    public UserPreferences(@ForApplication Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public UserPreferencesEditor edit() {
        return new UserPreferencesEditor(mPreferences);
    }

    public String getFullName() {
        // Returns null when nothing was stored; the other string getters follow the same rule, and
        // the int getters fall back to 0.
        return mPreferences.getString(PREFERENCE_FULL_NAME, null);
    }

    public String getEmail() {
        return mPreferences.getString(PREFERENCE_EMAIL, null);
    }

    public String getAuthToken() {
        return mPreferences.getString(PREFERENCE_AUTH_TOKEN, null);
    }

    public String getAvatar() {
        return mPreferences.getString(PREFERENCE_AVATAR, null);
    }

    public boolean shouldShowVideoAd() {
        int counter = mPreferences.getInt(PREFERENCE_VIDEO_AD_COUNTER, 0);
        // A count of 0 (also the value when unset) gives true, 1 and 2 give false, and 3 gives
        // true again, so an ad is due at 0, 3, 6 and so on.
        return counter % 3 == 0;
    }

    public int getNotificationsOption() {
        return mPreferences.getInt(PREFERENCE_NOTIFICATIONS_OPTION, 0);
    }

    public int getAccountVersion() {
        return mPreferences.getInt(PREFERENCE_ACCOUNT_VERSION, 0);
    }

    public void showVideo() {
        int counter = mPreferences.getInt(PREFERENCE_VIDEO_AD_COUNTER,  0);
        // Pre-increment stores the old count plus one, e.g. 2 becomes 3, which makes
        // shouldShowVideoAd() true again.
        mPreferences.edit().putInt(PREFERENCE_VIDEO_AD_COUNTER, ++counter).commit();
    }

}
