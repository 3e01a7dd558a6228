/*
 * Request body for registering a push token. It holds the device UID, the token and a
 * DeviceInformation, which gives the platform, a fixed app version string, the device name from
 * Util and the chosen notification setting name.
 */
package com.dordarix.android.api.model;

import com.dordarix.android.helper.Util;

public class RegisterGcmRequest {

    private final String deviceUid;
    private final String pushToken;
    private final DeviceInformation device;

    public RegisterGcmRequest(String deviceUid, String pushToken, String notificationSettings) {
        this.deviceUid = deviceUid;
        this.pushToken = pushToken;
        // Always uses the one-argument DeviceInformation, so the given setting string is passed
        // through as is.
        this.device = new DeviceInformation(notificationSettings);
    }

    public static class DeviceInformation {

        private final String type;
        private final String appVersion;
        private final String deviceName;
        private final String notificationSettings;

        /**
         * The no-argument form defaults the setting to the ALL name.
         */
        public DeviceInformation() {
            this.type = "android";
            this.appVersion = "2.1.4-8065";
            this.deviceName = Util.getDeviceName();
            this.notificationSettings = NotificationSettings.ALL.getName();
        }

        public DeviceInformation(String notificationSettings) {
            this.type = "android";
            this.appVersion = "2.1.4-8065";
            this.deviceName = Util.getDeviceName();
            this.notificationSettings = notificationSettings;
        }

        public String getNotificationSettings() {
            return notificationSettings;
        }
    }

}
