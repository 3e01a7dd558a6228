/*
 * Wraps a User that describes an account: token, profile fields, password, newsletter setting name
 * and device info. User translates stored setting names into the int options of NewsletterSettings
 * and NotificationSettings, and falls back to ALL for anything it does not recognise.
 * UserWithAvatarFile carries name, email, password and an avatar TypedFile, and has no accessors.
 */
package com.dordarix.android.api.model;

import retrofit.mime.TypedFile;

public class RegisteredUser {
    private final User registeredUser;

    public RegisteredUser(User user) {
        this.registeredUser = user;
    }

    public User getRegisteredUser() {
        return registeredUser;
    }

    public static class User {
        private String accessToken;
        private String email;
        private String fullName;
        private String avatar;
        private String password;
        private String newsletterSettings;
        /**
         * Neither constructor sets this field or newsletterSettings, so both are null on objects
         * built by these constructors.
         */
        private RegisterGcmRequest.DeviceInformation device;

        /**
         * Profile form; password, newsletterSettings and device remain null.
         */
        public User(String accessToken, String email, String fullName, String avatar) {
            this.accessToken = accessToken;
            this.email = email;
            this.fullName = fullName;
            this.avatar = avatar;
        }

        /**
         * Credentials-only form: username goes into email, and every other field stays null.
         */
        public User(String username, String password) {
            this.email = username;
            this.password = password;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getEmail() {
            return email;
        }

        public String getFullName() {
            return fullName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPassword() {
            return password;
        }

        public String getNewsletterSettings() {
            return newsletterSettings;
        }

        public int getNewsletterOption() {
            // A null or unknown name such as "monthly" falls to ALL's option 0, while "daily"
            // gives 2.
            String newsOption = newsletterSettings;
            if (NewsletterSettings.WEEKLY.getName().equals(newsOption)) {
                return NewsletterSettings.WEEKLY.getOption();
            } else if (NewsletterSettings.DAILY.getName().equals(newsOption)) {
                return NewsletterSettings.DAILY.getOption();
            } else if (NewsletterSettings.NONE.getName().equals(newsOption)) {
                return NewsletterSettings.NONE.getOption();
            } else {
                return NewsletterSettings.ALL.getOption();
            }
        }

        public RegisterGcmRequest.DeviceInformation getDevice(){
            return device;
        }

        public int getNotificationOption() {
            // A missing device counts as ALL. For example, "breaking_news" gives 1, "none" gives
            // 2, and null or anything else gives 0.
            String notificationType = device == null ?
                    NotificationSettings.ALL.getName() :
                    device.getNotificationSettings();
            if (NotificationSettings.ALL.getName().equals(notificationType)) {
                return NotificationSettings.ALL.getOption();
            } else if (NotificationSettings.BREAKING_NEWS.getName().equals(notificationType)) {
                return NotificationSettings.BREAKING_NEWS.getOption();
            } else if (NotificationSettings.NONE.getName().equals(notificationType)) {
                return NotificationSettings.NONE.getOption();
            }
            return NotificationSettings.ALL.getOption();
        }

    }

    public static class UserWithAvatarFile {
        private final String email;
        private final String password;
        private final String fullName;
        private final TypedFile avatar;

        /**
         * The parameter order is fullName, email, password, avatar, which differs from the field
         * order.
         */
        public UserWithAvatarFile(String fullName, String email, String password, TypedFile avatar) {
            this.email = email;
            this.password = password;
            this.fullName = fullName;
            this.avatar = avatar;
        }
    }
}
