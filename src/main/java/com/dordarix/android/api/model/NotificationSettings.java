/*
 * Push notification choices, each pairing a string name with an int option from 0 to 2;
 * RegisteredUser.User maps a device's stored name back to its option.
 */
package com.dordarix.android.api.model;

public enum NotificationSettings {
    ALL("all", 0),
    BREAKING_NEWS("breaking_news", 1),
    NONE("none", 2);


    private final String mName;
    private final int mOption;

    private NotificationSettings(String notificationOption, int option) {
        mName = notificationOption;
        mOption = option;
    }

    public String getName() {
        return mName;
    }

    public int getOption() {
        return mOption;
    }
}
