/*
 * Stores small app flags in the private "app" SharedPreferences file. Reads go straight to the
 * preferences object, and writes go through AppPreferencesEditor, which wraps one
 * SharedPreferences.Editor. The widget time is written only when commit() is called, while each
 * tip setter commits its editor at once.
 */
package com.dordarix.android.content;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordarix.android.dagger.ForApplication;

import javax.inject.Inject;

/**
 * App state kept across starts: when the widget dialog was last shown, and which tips were seen.
 */
public class AppPreferences {

    /**
     * setLastWidgetShowedTime only queues its change until commit(). The tip setters are called
     * without commit(), so they write at once.
     */
    public class AppPreferencesEditor {
        /**
         * One editor per edit() call; changes queued on it are not seen by other editors until
         * committed.
         */
        private final SharedPreferences.Editor mEditor;

        AppPreferencesEditor(SharedPreferences prefs) {
            // A new Editor is taken from the preferences each time, so separate edit() calls share
            // no pending changes.
            mEditor = prefs.edit();
        }

        public boolean commit() {
            // SharedPreferences.Editor.commit writes synchronously and returns false if the write
            // failed.
            return mEditor.commit();
        }

        public AppPreferencesEditor setLastWidgetShowedTime(long time) {
            // Stored as a long, read back by getLastWidgetShowedTime.
            mEditor.putLong(PREFERENCE_LAST_WIDGET_SHOWED_TIME, time);
            return this;
        }

        public AppPreferencesEditor setNewsFeedTipsWasShowed() {
            // The commit writes everything queued on this editor, so a widget time set earlier in
            // the same chain is saved here too.
            mEditor.putBoolean(PREFERENCE_NEWS_FEED_TIP_SHOWED, true).commit();
            return this;
        }

        public AppPreferencesEditor setArticleTipsWasShowed() {
            // Like setNewsFeedTipsWasShowed, this commits everything pending on the editor.
            mEditor.putBoolean(PREFERENCE_ARTICLE_TIP_SHOWED, true).commit();
            return this;
        }
    }

    /**
     * Each key below lives in this preferences file, separate from other preference files.
     */
    private static final String PREFERENCES_NAME = "app";
    private static final String PREFERENCE_LAST_WIDGET_SHOWED_TIME = "last_widget_showed_time";
    private static final String PREFERENCE_NEWS_FEED_TIP_SHOWED = "news_feed_tip_showed";
    private static final String PREFERENCE_ARTICLE_TIP_SHOWED = "article_tip_showed";

    private final SharedPreferences mPreferences;

    @Inject
    public AppPreferences(@ForApplication Context context) {
        // Private mode keeps the file readable by this app only.
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public AppPreferencesEditor edit() {
        // Each call gives a fresh editor; holding one across calls keeps its pending changes
        // private until commit.
        return new AppPreferencesEditor(mPreferences);
    }

    /**
     * 0 when the widget dialog was never shown.
     */
    public long getLastWidgetShowedTime() {
        return mPreferences.getLong(PREFERENCE_LAST_WIDGET_SHOWED_TIME, 0);
    }

    public boolean wasNewsFeedTipShowed() {
        // False until setNewsFeedTipsWasShowed has run once.
        return mPreferences.getBoolean(PREFERENCE_NEWS_FEED_TIP_SHOWED, false);
    }

    public boolean wasArticleTipShowed() {
        // False until setArticleTipsWasShowed has run once.
        return mPreferences.getBoolean(PREFERENCE_ARTICLE_TIP_SHOWED, false);
    }
}
