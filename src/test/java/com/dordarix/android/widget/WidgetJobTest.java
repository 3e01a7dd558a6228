/*
 * Robolectric tests for the home-screen widget, both using a NewsServer shared by the class. The
 * first fills the post table through OfflineStorageService, builds the row factory from
 * PostWidgetRemoteViewsService, renders its first row inside the widget's stack view and taps it
 * to check the article intent. The second keeps the app's DataWorker busy behind a latch, then
 * checks that no ACTION_APPWIDGET_UPDATE broadcast is sent while the saves wait and that two are
 * sent once the worker is released.
 */
package com.dordarix.android.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewAnimator;
import android.widget.BaseAdapter;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.dordarix.android.AppTestSupport;
import com.dordarix.android.R;
import com.dordarix.android.content.AppContract;
import com.dordarix.android.dagger.GraphProvider;
import com.dordarix.android.helper.IntentHelper;
import com.dordarix.android.presenter.single_news.SingleNewsActivity;
import com.dordarix.android.service.OfflineStorageService;
import com.dordarix.android.worker.DataWorker;
import com.google.common.util.concurrent.Uninterruptibles;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.NewsServer;

/**
 * The home-screen widget lists the posts the refresh service saved, and a tap on a row opens the
 * article.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobTest {
    /**
     * Started once for the class; tests count its requests relative to a value taken earlier
     * rather than from zero.
     */
    private static NewsServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static int saved(Application app) {
        try (Cursor cursor = app.getContentResolver().query(AppContract.Post.CONTENT_URI, null,
                AppContract.Post.KIND + " != ?", new String[]{"ad"}, null)) {
            // Counts stored posts whose KIND is not "ad"; under SQL rules a row with a NULL KIND
            // is not counted either, since NULL != 'ad' is not true.
            return cursor.getCount();
        }
    }

    @Test
    public void widgetListsTheSavedPostsAndATapOpensTheArticle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers a widget instance for PostWidgetProvider with the widget layout; the returned
        // id is passed to the row service and used to find the rendered view.
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(PostWidgetProvider.class, R.layout.widget);
        Intent refresh = IntentHelper.getRefreshPostIntent(app);
        // The refresh intent is delivered directly with flags 0 and start id 1, as the system
        // would start the service.
        Robolectric.buildService(OfflineStorageService.class, refresh).create().startCommand(0, 1);
        AppTestSupport.waitFor(() -> saved(app) > 0);

        // Carries the widget id in the extra the host would set, so the factory serves rows for
        // this widget.
        Intent rows = new Intent(app, PostWidgetRemoteViewsService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(PostWidgetRemoteViewsService.class, rows)
                .create().get().onGetViewFactory(rows);
        // onCreate must run before getCount, which is compared with the posts counted in the
        // table.
        factory.onCreate();
        assertEquals(saved(app), factory.getCount());
        // The host asks for rows off the main thread, marks them as rows of its collection and
        // shows them in the widget's stack, whose row taps send the provider's template.
        RemoteViews first = Executors.newSingleThreadExecutor().submit(() -> factory.getViewAt(0)).get();
        first.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        AdapterViewAnimator stack = (AdapterViewAnimator) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget)
                .findViewById(R.id.stack_view);
        // A one-row adapter whose only view is the first RemoteViews applied into the stack, so
        // the stack shows that row.
        stack.setAdapter(new BaseAdapter() {
            @Override public int getCount() { return 1; }
            @Override public Object getItem(int position) { return null; }
            @Override public long getItemId(int position) { return position; }
            @Override public View getView(int position, View convertView, ViewGroup parent) { return first.apply(app, parent); }
        });
        // Measuring and laying out at 800x800 makes the stack create its current view, which is
        // null before layout.
        stack.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        stack.layout(0, 0, 800, 800);
        View row = stack.getCurrentView();
        assertEquals("Harbour city opens its new tidal barrier", ((TextView) row.findViewById(R.id.widget_title)).getText().toString());

        row.findViewById(R.id.widget_image).performClick();
        AppTestSupport.waitFor(() -> true);
        Intent article = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleNewsActivity.class.getName(), article.getComponent().getClassName());
        // The tapped row carries the guid of its post, here 101, in PostWidgetProvider.EXTRA_GUID.
        assertEquals("101", article.getStringExtra(PostWidgetProvider.EXTRA_GUID));
    }

    private static int widgetUpdates(Application app) {
        int updates = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // Counts only the widget-update broadcasts the app sent; all other broadcasts are
            // skipped.
            updates += AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(sent.getAction()) ? 1 : 0;
        }
        return updates;
    }

    @Test
    public void theFeedsAndARefreshsWidgetUpdatesGoOutAfterTheirSaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's data worker is kept busy, so the saves wait in its queue.
        CountDownLatch busy = new CountDownLatch(1);
        ((GraphProvider) app).getObjectGraph().get(DataWorker.class).submit(() -> Uninterruptibles.awaitUninterruptibly(busy));
        AppTestSupport.startFeed();
        // Taken after the feed starts, so the wait below ends only once the refresh has fetched
        // posts.
        int fetches = Collections.frequency(server.requests(), "GET /posts");
        Robolectric.buildService(OfflineStorageService.class, IntentHelper.getRefreshPostIntent(app)).create().startCommand(0, 1);
        AppTestSupport.waitFor(() -> Collections.frequency(server.requests(), "GET /posts") > fetches);
        // The pause gives any update broadcast time to be sent early; none may go out while the
        // saves are still queued.
        Thread.sleep(1000);
        AppTestSupport.waitFor(() -> true);
        assertEquals(0, widgetUpdates(app));

        busy.countDown();
        // Releasing the latch lets both queued saves run, one from the feed and one from the
        // refresh, each followed by its own update broadcast.
        AppTestSupport.waitFor(() -> widgetUpdates(app) == 2);
    }
}
