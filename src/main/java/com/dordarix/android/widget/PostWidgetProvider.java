/*
 * Receives broadcasts for the post stack widget. It rebinds widgets either for ids passed in an
 * extra or, on an update action, for every placed instance, and it turns a row tap into a launch
 * of SingleNewsActivity. onUpdate wires each widget's stack view to PostWidgetRemoteViewsService
 * and gives it a click template that broadcasts back here, with PostRemoteViewsFactory's fill-in
 * intent supplying the post id.
 */
package com.dordarix.android.widget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.google.common.base.Preconditions;
import com.dordarix.android.R;
import com.dordarix.android.presenter.single_news.SingleNewsActivity;

public class PostWidgetProvider extends AppWidgetProvider {

    /**
     * Extra key shared by the row fill-in intent, this receiver and the activity launch intent.
     */
    public static final String EXTRA_GUID = "com.appunite.pcl.widget.EXTRA_GUID";
    public static final String SMALL_APP_WIDGET_IDS = "small_app_widget_ids";
    public static final String SMALL_CLICK_ACTION = "com.dordarix.android..widget.SMALL_CLICK_ACTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // The ids extra is checked before the action, so any intent carrying it triggers onUpdate
        // for just those ids.
        if (intent.hasExtra(SMALL_APP_WIDGET_IDS)) {
            int[] ids = intent.getIntArrayExtra(SMALL_APP_WIDGET_IDS);
            this.onUpdate(context, AppWidgetManager.getInstance(context), ids);
        } else if (SMALL_CLICK_ACTION.equals(action)) {
            // Both the extras and the guid are required; checkNotNull throws NullPointerException
            // if a tap arrives without them.
            Bundle extras = Preconditions.checkNotNull(intent.getExtras());

            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's context.
            Intent mainIntent = new Intent(context, SingleNewsActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            String guid = Preconditions.checkNotNull(extras.getString(EXTRA_GUID, null));
            mainIntent.putExtra(EXTRA_GUID, guid);
            mainIntent.putExtra("from_widget", true);

            context.startActivity(mainIntent);

        } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName cn = new ComponentName(context, PostWidgetProvider.class);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(cn);
            this.onUpdate(context, appWidgetManager, appWidgetIds);
        }
        // The superclass still sees every intent, so its own dispatch to callbacks such as
        // onUpdate, onEnabled or onDeleted runs after the branches above.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Specify the service to provide data for the collection widget.
            Intent intent = new Intent(context, PostWidgetRemoteViewsService.class).putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget);
            setRemoteAdapterCompat(rv, appWidgetId, R.id.stack_view, intent);

            // Setup Small click intent.
            // NOTE: Here we are using the approach to send a direct broadcast to the small
            //       widget provider on click
            Intent clickIntent = new Intent(context, PostWidgetProvider.class)
                    .setAction(SMALL_CLICK_ACTION)
                    .putExtra(
                            AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            final PendingIntent clickPendingIntent;
            // Using appWidgetId as the request code gives each widget its own PendingIntent, and
            // FLAG_UPDATE_CURRENT replaces the stored extras on later updates.
            clickPendingIntent = PendingIntent.getBroadcast(context, appWidgetId,
                    clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            rv.setPendingIntentTemplate(R.id.stack_view, clickPendingIntent);

            appWidgetManager.updateAppWidget(appWidgetId, rv);
            // Tells the host the collection changed, which makes it call the factory's
            // onDataSetChanged to reload the posts.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.stack_view);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setRemoteAdapterCompat(RemoteViews rv, int appWidgetId,
                                        int viewId,
                                        Intent intent) {
        // Picks the setRemoteAdapter overload that exists on the running platform; the older
        // overload also takes the widget id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            rv.setRemoteAdapter(viewId, intent);
        } else { // ie. less than ICE_CREAM_SANDWICH
            // Deprecated method kept for older platform versions.
            rv.setRemoteAdapter(appWidgetId, viewId, intent);
        }
    }
}
