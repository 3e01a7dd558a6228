/*
 * Each test builds a push intent, broadcasts it, then runs by hand the services the receiver
 * started: GcmIntentService's handler on a separate thread and OfflineStorageService through
 * startCommand, counting post refreshes. Notifications are looked up by the hashCode of the post
 * id, and started activities are drained with the latest first. Before each test the EventBus
 * default instance is cleared and the current application's notification presenter is registered
 * on the new one. Server request lists, shared across tests, show which posts and likes the app
 * asked for.
 */
package com.dordarix.android.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.dordarix.android.AppTestSupport;
import com.dordarix.android.MainApplication;
import com.dordarix.android.R;
import com.dordarix.android.content.AppContract;
import com.dordarix.android.presenter.comment.CommentActivity;
import com.dordarix.android.presenter.news.NewsActivity;
import com.dordarix.android.presenter.single_news.SingleNewsActivity;
import com.dordarix.android.service.OfflineStorageService;
import com.dordarix.android.widget.PostWidgetProvider;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.NewsServer;

/**
 * Push messages delivered to the push receiver as the device's push service would, the
 * notification they raise and its actions, and the refresh of the saved posts.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
    /**
     * The notification id the app uses for post 101, its id string's hashCode; post 999's id is
     * computed the same way below.
     */
    private static final int POST_101 = "101".hashCode();
    /**
     * Started once for the class and stopped after it.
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

    /**
     * EventBus.getDefault() outlives the application Robolectric makes for each test, so the
     * presenters of earlier tests' applications would also hear this test's pushes; a device runs
     * one application per process.
     */
    @Before
    public void onlyThisApplicationHearsPushes() throws Exception {
        // Clears the static default instance by reflection, so the next getDefault builds a fresh
        // bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field presenter = MainApplication.class.getDeclaredField("notificationPresenter");
        presenter.setAccessible(true);
        // Registers the current application's private notification presenter on that fresh bus.
        EventBus.getDefault().register(presenter.get(app()));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the services the app started, as the system would; answers how many refreshes ran. */
    private static int runStartedServices() throws Exception {
        int refreshes = 0;
        // Drains every started service; services of other classes are taken off the queue and not
        // run.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            String service = intent.getComponent().getClassName();
            if (service.equals(GcmIntentService.class.getName())) {
                GcmIntentService handler = Robolectric.buildService(GcmIntentService.class, intent).create().get();
                final Intent message = intent; // handled on the service's worker thread
                // The handler runs on its own single thread, the way an intent service works off
                // the main thread; get() waits for it to finish and passes on any failure as an
                // ExecutionException.
                Executors.newSingleThreadExecutor().submit(() -> handler.onHandleIntent(message)).get();
            } else if (service.equals(OfflineStorageService.class.getName())) {
                Robolectric.buildService(OfflineStorageService.class, intent).create().startCommand(0, 1);
                // Only starts with the REFRESH_POST action add to the count.
                refreshes += OfflineStorageService.REFRESH_POST.equals(intent.getAction()) ? 1 : 0;
            }
        }
        return refreshes;
    }

    private static Intent message(String type, String alertType) {
        // The intent the receiver accepts: the GCM receive action, the app's category, and extras
        // for title, message, post id, alert type and a thumbnail url on the local server.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.dordarix.android")
                .putExtra("title", "Breaking").putExtra("message", "The barrier holds")
                .putExtra("post_id", "101").putExtra("alert_type", alertType)
                .putExtra("thumbnail", server.baseUrl() + "media/photo-red.jpg");
        // With a null type the message_type extra is left out.
        return type == null ? message : message.putExtra("message_type", type);
    }

    /** Hands the message to the push receiver without a permission, as the push service does. */
    private static int push(Intent message) throws Exception {
        app().sendBroadcast(message);
        // The condition holds at once, so only the helper's single pass runs before the started
        // services are read.
        AppTestSupport.waitFor(() -> true);
        // Returns how many post refreshes the push caused.
        return runStartedServices();
    }

    private static Notification shown() throws Exception {
        // Polls, since the notification is posted from the service's work, which may finish after
        // the push returns.
        AppTestSupport.waitFor(() -> notification() != null);
        return notification();
    }

    private static Notification notification() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(POST_101);
    }

    private static String title(Notification n, int action) {
        return n.actions[action].title.toString();
    }

    private static List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            // Adding at index 0 puts the latest start first; draining the queue also drops every
            // earlier start.
            intents.add(0, i); // the latest comes first
        }
        return intents;
    }

    private static String component(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void pushShowsTheNotificationWhoseLikeCommentAndTapWork() throws Exception {
        // Signed in, so the notification carries the Like and Comment actions.
        AppTestSupport.signIn();
        push(message(null, "new_content"));
        Notification n = shown();
        assertEquals("Breaking", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("The barrier holds", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2, n.actions.length);
        assertEquals("Like", title(n, 0));
        assertEquals("Comment", title(n, 1));

        // Cancelling first lets shown() wait for the notification the like posts again.
        app().getSystemService(NotificationManager.class).cancelAll();
        n.actions[0].actionIntent.send();
        runStartedServices();
        // After the like, the first action reads Unlike and the server has received the like
        // request.
        assertEquals("Unlike", title(shown(), 0));
        assertTrue(server.requests().contains("POST /posts/101/like"));

        started(); // drops the earlier starts
        n.actions[1].actionIntent.send();
        List<Intent> stack = started();
        // The comment action starts three activities: the list, the article with only post 101 at
        // position 0, and the comment screen for post 101.
        assertEquals(3, stack.size());
        assertEquals(NewsActivity.class.getName(), component(stack.get(0)));
        assertEquals(Collections.singletonList("101"), stack.get(1).getStringArrayListExtra(SingleNewsActivity.EXTRA_GUID_ARRAY));
        assertEquals(0, stack.get(1).getIntExtra(SingleNewsActivity.EXTRA_CURRENT_POSITION, -1));
        assertEquals(CommentActivity.class.getName(), component(stack.get(2)));
        assertEquals("101", stack.get(2).getStringExtra(CommentActivity.EXTRA_POST_GUID));

        n.contentIntent.send();
        // The notification's tap opens the article for post 101 under the widget provider's guid
        // key.
        Intent article = started().get(0);
        assertEquals(SingleNewsActivity.class.getName(), component(article));
        assertEquals("101", article.getStringExtra(PostWidgetProvider.EXTRA_GUID));

        // A post the server cannot give still gets the notification, without the post's actions.
        push(message(null, "new_content").putExtra("post_id", "999"));
        NotificationManager manager = app().getSystemService(NotificationManager.class);
        // Post 999's notification is found under the hashCode of "999".
        AppTestSupport.waitFor(() -> shadowOf(manager).getNotification("999".hashCode()) != null);
        Notification plain = shadowOf(manager).getNotification("999".hashCode());
        assertEquals("The barrier holds", plain.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(plain.actions);
    }

    @Test
    public void messageAndAlertTypesAndAnAccountThatIsNotSignedUp() throws Exception {
        // A deleted_messages push causes no refresh and, after another pass, no notification.
        assertEquals(0, push(message("deleted_messages", "new_content")));
        AppTestSupport.waitFor(() -> true);
        assertNull(notification());

        // An alert type other than new_content causes one post refresh and no notification.
        assertEquals(1, push(message(null, "other")));
        // The widget update goes out after the save.
        AppTestSupport.waitFor(() -> PostWidgetProvider.class.getName().equals(component(shadowOf(app()).getBroadcastIntents().get(
                shadowOf(app()).getBroadcastIntents().size() - 1))));
        // The refresh has stored posts in the app's content provider.
        try (Cursor saved = app().getContentResolver().query(AppContract.Post.CONTENT_URI, null, null, null, null)) {
            assertTrue(saved.getCount() > 0);
        }
        assertNull(notification());

        // Without a signed-up account the notification has no actions and needs no request.
        int posts = Collections.frequency(server.requests(), "GET /posts/101");
        push(message("gcm", "new_content"));
        Notification n = shown();
        assertEquals("The barrier holds", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(n.actions);
        assertEquals(posts, Collections.frequency(server.requests(), "GET /posts/101"));
    }
}
