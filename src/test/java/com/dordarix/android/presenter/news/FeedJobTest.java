/*
 * Robolectric tests of the news feed against a local NewsServer, which is started once for the
 * class and stopped after it. The server's request log is checked by counting entries such as "PUT
 * /devices/register" before and after an action, so a test holds whatever earlier tests on the
 * same server did. The first test covers the shown feed, its ad slot, its saved copy in the
 * content provider and a single device registration over two starts. The second covers the idle
 * check that ends with the screen, and the third toggles a like twice so the server's like state
 * ends as it began.
 */
package com.dordarix.android.presenter.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dordarix.android.AppTestSupport;
import com.dordarix.android.R;
import com.dordarix.android.adapter.NewsAdapter;
import com.dordarix.android.content.AppContract;

import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class FeedJobTest {
    /**
     * Shared by every test in the class, so registrations and likes made on it carry over from one
     * test to the next.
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
     * Scrolls the feed to the top and lays it out, so getChildAt(0) is the first row;
     * FeedOfflineTest uses it too.
     */
    static RecyclerView laidOutFeed(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        list.scrollToPosition(0);
        return AppTestSupport.laidOut(list);
    }

    @Test
    public void launcherShowsTheServersFeedSavesItAndRegistersTheDeviceOnce() throws Exception {
        // The count before the start is the baseline: an earlier test may already have registered,
        // so the test checks for growth and not for an absolute number.
        int registrations = Collections.frequency(server.requests(), "PUT /devices/register");
        NewsActivity news = AppTestSupport.startFeed();
        RecyclerView list = laidOutFeed(news);
        TextView firstTitle = (TextView) list.getChildAt(0).findViewById(R.id.title_text_view);
        assertEquals("Harbour city opens its new tidal barrier", firstTitle.getText().toString());
        TextView like = (TextView) list.getChildAt(0).findViewById(R.id.bottom_bar_like);
        assertTrue(like.getText().toString().matches("Like \\(\\d+\\)"));
        boolean hasAdSlot = false;
        // The OR over every adapter position records whether any row is of AD_TYPE, whatever
        // position the ad takes.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            hasAdSlot |= list.getAdapter().getItemViewType(i) == NewsAdapter.AD_TYPE;
        }
        assertTrue(hasAdSlot);
        // The save may end after the rows show, so the provider is polled until it holds as many
        // posts as the adapter shows; the finally block closes the cursor even when the check
        // throws.
        AppTestSupport.waitFor(() -> {
            Cursor saved = news.getContentResolver().query(AppContract.Post.CONTENT_URI, null, null, null, null);
            try {
                return saved.getCount() == list.getAdapter().getItemCount();
            } finally {
                saved.close();
            }
        });
        // Waits for the first start's registration to reach the server before a second screen
        // starts, so the final count can tell the two starts apart.
        AppTestSupport.waitFor(() -> Collections.frequency(server.requests(), "PUT /devices/register") > registrations);

        // A second NewsActivity start on a device that has already registered must not add a
        // registration.
        Robolectric.buildActivity(NewsActivity.class).setup();
        // The condition holds at once; the call is made for the pass through waitFor before
        // counting, not for a real wait.
        AppTestSupport.waitFor(() -> true);
        // Exactly one registration across both starts: the baseline plus one.
        assertEquals(registrations + 1, Collections.frequency(server.requests(), "PUT /devices/register"));
    }

    @Test
    public void theFeedsIdleCheckEndsWithItsView() throws Exception {
        AppTestSupport.signIn();
        ActivityController<NewsActivity> screen =
                Robolectric.buildActivity(NewsActivity.class).setup().visible();
        RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.recycler_view);
        // Waits until the server's feed has filled the adapter with more than 10 items before the
        // list is touched.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 10);
        // A touch that barely moves the list leaves it at the top and starts the idle check.
        AppTestSupport.laidOut(list).smoothScrollBy(0, 1);
        // The check is looked for only once the small scroll has ended and the list is idle.
        AppTestSupport.waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        Object feed = screen.get().getSupportFragmentManager().findFragmentByTag("news_fragment_tag");
        // The fragment's handler and runnable are read by their field names through reflection, so
        // renaming mHandler or mRunnable breaks this test.
        Handler handler = ReflectionHelpers.getField(feed, "mHandler");
        Runnable check = ReflectionHelpers.getField(feed, "mRunnable");
        assertTrue(handler.hasCallbacks(check));

        // Taking the screen through pause, stop and destroy must take the pending check off the
        // handler.
        screen.pause().stop().destroy();
        assertFalse(handler.hasCallbacks(check));
    }

    @Test
    public void likeFromTheFeedTogglesOnTheServerAndOnScreen() throws Exception {
        NewsActivity news = AppTestSupport.startFeed();
        // The first row's label before the tap, for example "Like (4)".
        final TextView like = (TextView) laidOutFeed(news).getChildAt(0).findViewById(R.id.bottom_bar_like);
        final String before = like.getText().toString();
        like.performClick();
        AppTestSupport.waitFor(() -> {
            TextView now = (TextView) laidOutFeed(news).getChildAt(0).findViewById(R.id.bottom_bar_like);
            return now.getText().toString().startsWith("Liked") && now.isSelected();
        });
        // Removing every non-digit turns "Like (4)" into 4, so the label expected after the tap is
        // "Liked (5)".
        int count = Integer.parseInt(before.replaceAll("\\D", ""));
        TextView now = (TextView) laidOutFeed(news).getChildAt(0).findViewById(R.id.bottom_bar_like);
        assertEquals("Liked (" + (count + 1) + ")", now.getText().toString());
        // The tap on the first row must have sent the like for post 101 to the server.
        assertTrue(server.requests().contains("POST /posts/101/like"));

        // A second tap takes the like back, as the other tests of this server expect to find it.
        now.performClick();
        // Waits until the label is back to the exact text it had before the first tap, such as
        // "Like (4)".
        AppTestSupport.waitFor(() -> before.equals(((TextView) laidOutFeed(news).getChildAt(0)
                .findViewById(R.id.bottom_bar_like)).getText().toString()));
    }
}
