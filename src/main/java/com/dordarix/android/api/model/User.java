/*
 * Holds the user data sent to or received from the API, with every field nested in one UserContent
 * under the user field. Both constructors always set the device kind to "android". Only the longer
 * constructor stores the names of the notification and newsletter settings; the shorter one leaves
 * them null.
 */
package com.dordarix.android.api.model;

public class User {

    public UserContent user = new UserContent();

    /**
     * Calls getName on both settings, so a null for either throws NullPointerException.
     */
    public User(String fullName, String email, NotificationSettings notificationSettings,
                NewsletterSettings newsletterSettings, String deviceUuid) {
        user.fullName = fullName;
        user.email = email;
        user.deviceUuid = deviceUuid;
        user.notificationSettings = notificationSettings.getName();
        user.newsletterSettings = newsletterSettings.getName();
        user.deviceKind = "android";
    }

    public User(String fullName, String email, String deviceUuid) {
        user.fullName = fullName;
        user.email = email;
        user.deviceUuid = deviceUuid;
        user.deviceKind = "android";
    }

    public static class UserContent {
        public String fullName;
        public String email;
        public String notificationSettings;
        public String newsletterSettings;
        public String deviceUuid;
        public String deviceKind;
        public String accessToken;

        /**
         * Puts the constant first so a null setting can't throw: breaking news maps to 1, none to
         * 2, and null or any other name to 0.
         */
        public int getNotificationOption() {
            if (NotificationSettings.BREAKING_NEWS.getName().equals(this.notificationSettings)) {
                return 1;
            } else if (NotificationSettings.NONE.getName().equals(this.notificationSettings)) {
                return 2;
            }
            return 0;
        }
    }
}
