/*
 * Tests of ShareActivity, started with an intent that IntentHelper.getShareIntent builds for post
 * 103, against one NewsServer for the class. install adds an app to Robolectric's package manager
 * whose activity takes ACTION_SEND of a given MIME type, so a share button finds a target. tap
 * runs the looper, taps a button and returns the next started intent, and reports counts "POST
 * /posts/103/share" on the server. Each report check compares with a count taken before the tap,
 * since the tests share the one server.
 */
package com.dordarix.android.presenter.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.dordarix.android.AppTestSupport;
import com.dordarix.android.R;
import com.dordarix.android.helper.IntentHelper;

import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.NewsServer;

/**
 * ShareActivity, started with a post's extras as IntentHelper.getShareIntent builds them, shares
 * that post's title and link and reports the share of that post to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {
    private static final String TITLE = "A choir of lighthouse keepers records its first album";
    private static NewsServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Activity startShare() {
        // Arguments in order: the post's link, its title and its id "103".
        Intent intent = IntentHelper.getShareIntent(RuntimeEnvironment.getApplication(),
                server.baseUrl() + "s/103", TITLE, "103");
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().visible().get();
    }

    private static Intent tap(Activity share, int button) {
        shadowOf(Looper.getMainLooper()).idle();
        share.findViewById(button).performClick();
        return shadowOf(share).getNextStartedActivity();
    }

    /** Installs an app whose activity takes ACTION_SEND of the given type. */
    private static void install(ComponentName activity, String type) throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(type);
        // addActivityIfNotPresent keeps a second install of the same component from adding it
        // twice.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    private static int reports() {
        return Collections.frequency(server.requests(), "POST /posts/103/share");
    }

    @Test
    public void sharingAPostSendsItsTitleAndLinkToTheAppAndReportsIt() throws Exception {
        // Installs a text/plain receiver under the package that the share_fb button targets.
        install(new ComponentName("com.facebook.katana", "com.facebook.katana.ShareActivity"), "text/plain");
        int before = reports();

        Intent sent = tap(startShare(), R.id.share_fb);
        assertEquals("com.facebook.katana", sent.getPackage());
        // The shared text is the title, a space, then the post's link.
        assertEquals(TITLE + " " + server.baseUrl() + "s/103", sent.getStringExtra(Intent.EXTRA_TEXT));
        // The share is reported once, counted against the figure taken before the tap.
        AppTestSupport.waitFor(() -> reports() == before + 1);
    }

    @Test
    public void emailSendsTheTitleAndLinkToTheMailApp() throws Exception {
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.ComposeActivity");
        // Mail apps are matched on the message/rfc822 type, so the receiver is registered for that
        // type.
        install(mail, "message/rfc822");

        Intent sent = tap(startShare(), R.id.share_email);
        assertNotNull(sent);
        assertEquals(mail, sent.getComponent());
        assertEquals(TITLE + " " + server.baseUrl() + "s/103", sent.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The app that share_twitter targets is not installed here, so the tap opens a store page with
     * ACTION_VIEW and the share is still reported.
     */
    @Test
    public void aMissingAppOpensItsStorePageAndTheShareIsStillReported() throws Exception {
        int before = reports();
        Intent store = tap(startShare(), R.id.share_twitter);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store address carries the missing app's package as its id parameter.
        assertEquals("http://play.google.com/store/apps/details?id=com.twitter.android", store.getDataString());
        AppTestSupport.waitFor(() -> reports() == before + 1);
    }
}
