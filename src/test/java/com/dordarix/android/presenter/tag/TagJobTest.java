/*
 * Robolectric tests drive the tag screen against a local news server that is started once for the
 * class and stopped after all tests. Each test builds TagResultActivity from either the intent an
 * article's tag click starts or IntentHelper's tag intent. It then waits until the list has rows
 * or the error view is showing. The pages helper counts the server's recorded requests for a tag's
 * posts. Because the server's log is shared by every test in the class, that count covers all
 * requests made for the tag so far.
 */
package com.dordarix.android.presenter.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordarix.android.AppTestSupport;
import com.dordarix.android.R;
import com.dordarix.android.adapter.TagResultAdapter;
import com.dordarix.android.api.model.Post;
import com.dordarix.android.content.UserPreferences;
import com.dordarix.android.helper.IntentHelper;
import com.dordarix.android.presenter.single_news.SingleNewsActivity;
import com.dordarix.android.presenter.tag.tag_result.TagResultActivity;

import java.time.Duration;
import java.util.Arrays;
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
 * An article's tag opens TagResultActivity with that tag's posts (World: posts 101, 105, 109,
 * 113, one page), whose rows open the reader; an unknown tag shows the error view.
 */
@RunWith(RobolectricTestRunner.class)
public class TagJobTest {
    /**
     * Shared by every test; startServer sets it before any test runs and stopServer stops it after
     * the last one.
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
     * Counts only log entries exactly equal to the request line, so after a single fetch of the
     * World list, pages("world") is 1.
     */
    private static int pages(String tag) {
        return Collections.frequency(server.requests(), "GET /tags/" + tag + "/posts");
    }

    @Test
    public void anArticlesTagOpensItsPostsWhichOpenInTheReader() throws Exception {
        // commit writes synchronously, so the account version is stored before the article
        // activity below is built.
        new UserPreferences(RuntimeEnvironment.getApplication()).edit().setAccountVersion(2).commit();
        // The article is opened on a guid list holding only post 101.
        Intent open = new Intent().putStringArrayListExtra(SingleNewsActivity.EXTRA_GUID_ARRAY,
                new java.util.ArrayList<>(Collections.singletonList("101")));
        Activity article = Robolectric.buildActivity(SingleNewsActivity.class, open).setup().visible().get();
        // The tag view sits inside a page of the article's list, so each poll lays that page out
        // until news_tag exists; only then can the click below find it.
        AppTestSupport.waitFor(() -> {
            View page = article.findViewById(R.id.recycler_view);
            return page != null && AppTestSupport.laidOut(page).findViewById(R.id.news_tag) != null;
        });
        article.findViewById(R.id.news_tag).performClick();
        // Robolectric records started intents instead of launching them, so the test builds the
        // tag activity itself from this intent.
        Intent started = shadowOf(article).getNextStartedActivity();

        Activity tag = Robolectric.buildActivity(TagResultActivity.class, started).setup().visible().get();
        assertEquals("World", ((TextView) tag.findViewById(R.id.tag_result_title)).getText().toString());
        RecyclerView list = (RecyclerView) tag.findViewById(R.id.recycler_view);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Laying the list out binds its rows, which is when a list would ask for a further page;
        // the trivially true wait then lets work queued by that layout run before counting.
        AppTestSupport.laidOut(list);
        AppTestSupport.waitFor(() -> true);
        assertEquals(4, list.getAdapter().getItemCount());
        // The one page holds all tag_posts_count posts: a laid-out list asks for no more.
        assertEquals(1, pages("world"));
        // Adapter position 2 is the third row, post 109 in the order 101, 105, 109, 113.
        TextView third = (TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.news_title);
        assertEquals("Town council votes for a car-free square", third.getText().toString());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent read = shadowOf(tag).getNextStartedActivity();
        assertEquals(Arrays.asList("101", "105", "109", "113"), read.getStringArrayListExtra(SingleNewsActivity.EXTRA_GUID_ARRAY));
        // The default of -1 makes a missing extra fail rather than pass as 0.
        assertEquals(2, read.getIntExtra(SingleNewsActivity.EXTRA_CURRENT_POSITION, -1));
    }

    /** A row reused for a post with no image shows no image, neither the old one nor a late load. */
    @Test
    public void aRowReusedForAPostWithoutImageShowsNone() throws Exception {
        // Built straight from the helper intent for the culture tag, whose list the test expects
        // to hold four posts.
        Activity tag = Robolectric.buildActivity(TagResultActivity.class, IntentHelper.getTagResultIntent(
                RuntimeEnvironment.getApplication(), "culture", "Culture")).setup().visible().get();
        RecyclerView list = (RecyclerView) tag.findViewById(R.id.recycler_view);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Time passes until the first row's image has loaded, so the row being reused really holds
        // an old drawable.
        AppTestSupport.waitWhileTimePasses(() -> image(AppTestSupport.laidOut(list)).getDrawable() != null);
        // Only the title is set, so every image field of the post keeps its default.
        Post bare = new Post();
        bare.title = "No image";
        ((TagResultAdapter) list.getAdapter()).bindAdapter(Collections.singletonList(bare));
        AppTestSupport.laidOut(list);
        // A real sleep plus a simulated second on the main looper gives any load started for the
        // old post time to finish and post its result, so a late image would show up in the null
        // check below.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("No image", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.news_title)).getText().toString());
        assertNull(image(list).getDrawable());
    }

    /**
     * Reads the holder at adapter position 0 as currently bound; it does not lay the list out
     * first.
     */
    private static ImageView image(RecyclerView list) {
        return (ImageView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_view);
    }

    @Test
    public void aTagTheServerDoesNotKnowShowsTheErrorView() throws Exception {
        // The weather tag is one the server does not know, so the load should end in the error
        // view.
        Activity tag = Robolectric.buildActivity(TagResultActivity.class, IntentHelper.getTagResultIntent(
                RuntimeEnvironment.getApplication(), "weather", "Weather")).setup().visible().get();
        AppTestSupport.waitFor(() -> tag.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        // Once the error view shows, the progress bar must be hidden and the list left empty.
        assertTrue(tag.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
        assertEquals(0, ((RecyclerView) tag.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
