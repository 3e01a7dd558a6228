package com.dordarix.android.gcm;

/**
 * Immutable payload passed from GcmMessageHandler to NotificationPresenter over the event bus.
 * withSound only matters on the account-version-2 path; the older notification always plays the
 * default sound.
 */
public class NotificationEvent {

    private final String notificationMessage;
    private final String notificationTitle;
    private final String notificationPostId;
    private final String thumbnailUrl;
    private final boolean withSound;

    public NotificationEvent(String notificationMessage, String notificationTitle, String notificationPostId, String thumbnailUrl, boolean withSound) {
        this.notificationMessage = notificationMessage;
        this.notificationTitle = notificationTitle;
        this.notificationPostId = notificationPostId;
        this.thumbnailUrl = thumbnailUrl;
        this.withSound = withSound;
    }


    public String getNotificationMessage() {
        return notificationMessage;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getNotificationPostId() {
        return notificationPostId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public boolean withSound() {
        return withSound;
    }
}
