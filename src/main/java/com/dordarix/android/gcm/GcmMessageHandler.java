/*
 * Turns an incoming push message into app work. handleMessage acts only on gcm messages.
 * handleNotification reads the payload Bundle into instance fields, posts a NotificationEvent on
 * the default EventBus for new_content alerts, and starts the service intent from
 * IntentHelper.getRefreshPostIntent. dumpIntent renders a Bundle's keys, values and value types as
 * text.
 */
package com.dordarix.android.gcm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dordarix.android.helper.IntentHelper;

import de.greenrobot.event.EventBus;

import java.util.Set;

public class GcmMessageHandler {

    private static final String TAG = GcmMessageHandler.class.getSimpleName();

    private final Context context;
    private final EventBus eventBus;

    /**
     * Uses the process-wide default bus, so subscribers registered on EventBus.getDefault()
     * receive the events posted here.
     */
    public GcmMessageHandler(Context context) {
        this.context = context;
        eventBus = EventBus.getDefault();
    }

    public static final String KEY_NOTIFICATION = "notification";
    public static final String KEY_NOTIFICATION_TITLE = "title";
    public static final String KEY_NOTIFICATION_MESSAGE = "message";
    private static final String KEY_THUMBNAIL_URL = "thumbnail";
    public static final String KEY_NOTIFICATION_POST_ID = "post_id";
    private static final String KEY_DEVICE_UUID = "device_uuid";
    private static final String KEY_NOTIFICATION_ALERT_TYPE = "alert_type";
    private static final String MESSAGE_TYPE_NORMAL = "new_content";

    private String mNotificationMessage;
    private String mNotificationTitle;
    private String mNotificationPostId;
    private String mThumbnailUrl;

    public void handleMessage(String messageType, Bundle extras) {
        // Empty extras or an empty type drop the message; deleted_messages and send_error lead to
        // empty branches and do nothing.
        if (!extras.isEmpty() && !TextUtils.isEmpty(messageType)) {
            if ("gcm".equals(messageType)) {
                handleNotification(extras);
            } else if ("deleted_messages".equals(messageType)) {
            } else if ("send_error".equals(messageType)) {
            }
        }
    }

    @SuppressWarnings("deprecation")
    public void handleNotification(Bundle extras) {
        // These fields are overwritten on every call and hold only the latest payload; missing
        // keys leave them null.
        mNotificationTitle = extras.getString(KEY_NOTIFICATION_TITLE);
        mNotificationMessage = extras.getString(KEY_NOTIFICATION_MESSAGE);
        mNotificationPostId = extras.getString(KEY_NOTIFICATION_POST_ID);
        mThumbnailUrl = extras.getString(KEY_THUMBNAIL_URL);
        final String notificationType = extras.getString(KEY_NOTIFICATION_ALERT_TYPE);

        // An event is posted only when alert_type is new_content and both message and post id are
        // non-empty; title and thumbnail may still be null.
        if (MESSAGE_TYPE_NORMAL.equals(notificationType)) {
            if (!TextUtils.isEmpty(mNotificationMessage) &&
                    !TextUtils.isEmpty(mNotificationPostId)) {

                // withSound is always true from this caller.
                eventBus.post(new NotificationEvent(mNotificationMessage, mNotificationTitle, mNotificationPostId, mThumbnailUrl, true));
            }
        }

        // Runs for every gcm message, whatever its alert type and whether or not an event was
        // posted.
        context.startService(IntentHelper.getRefreshPostIntent(context));
    }

    /**
     * Example: key title with the String value Hi becomes the line [title="Hi" String ] followed
     * by a newline.
     */
    private static String dumpIntent(Bundle bundle) {
        StringBuilder strbuilder = new StringBuilder();
        strbuilder.append("Bundle: \n");

        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            Object object = bundle.get(key);

            strbuilder.append('[').append(key).append('=').append('"');
            strbuilder.append(object).append('"').append(' ');
            strbuilder.append(object.getClass().getSimpleName());
            strbuilder.append(" ]").append('\n');
        }
        return strbuilder.toString();
    }
}
