/*
 * Builds an ongoing, maximum-priority notification whose tap opens SingleNewsActivity for a given
 * guid. getServiceNotification uses the app's own launcher icon as the small icon, keeps the
 * platform default icon if its own package can't be looked up, and takes its content intent from
 * getPendingIntent.
 */
package com.dordarix.android.helper;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.common.base.Preconditions;
import com.dordarix.android.R;
import com.dordarix.android.presenter.single_news.SingleNewsActivity;

public class NotificationHelper {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static Notification getServiceNotification(Context context, String description,
                                                      String guid) {
        PackageManager packageManager = Preconditions.checkNotNull(context.getPackageManager());

        int smallIcon = android.R.drawable.sym_def_app_icon;
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), 0);
            smallIcon = info.icon;
        } catch (PackageManager.NameNotFoundException ignore) {
        }

        return new NotificationCompat.Builder(context)
                .setAutoCancel(false)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOngoing(true)
                .setContentTitle(context.getString(R.string.app_name))
                .setSmallIcon(smallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setContentIntent(getPendingIntent(context, guid))
                .setContentText(description).build();
    }

    public static PendingIntent getPendingIntent(Context context, String guid) {
        Intent resultIntent = new Intent(context, SingleNewsActivity.class);
        // NEW_TASK lets the activity start from a non-activity context, and CLEAR_TASK clears that
        // task first, so the news screen opens as a fresh task.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        resultIntent.putExtra("com.appunite.pcl.widget.EXTRA_GUID", guid);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call share one PendingIntent and
        // replace its extras, so the latest guid is what any such notification opens.
        return PendingIntent.getActivity(context, 0,
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
