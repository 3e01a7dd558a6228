/*
 * Drives the news screen's menu under Robolectric against the shared local server. It covers
 * opening and closing the menu with the action button, search, popular tags and their paged posts,
 * tips, Settings and Share, and the back steps between them. Fragments are found by their tags in
 * NewsActivity's fragment manager. The action button's icon tells which level is showing: BURGER
 * for the feed, X for the menu, ARROW for a screen opened from it. Every tap goes through click,
 * which idles the looper first and settles afterwards so consecutive taps clear the activity's
 * guard. Request counts come from the server's log.
 */
package com.dordarix.android.presenter.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable.IconState;
import com.dordarix.android.AppTestSupport;
import com.dordarix.android.R;
import com.dordarix.android.adapter.SearchAdapter;
import com.dordarix.android.adapter.TagResultAdapter;
import com.dordarix.android.api.model.Post;
import com.dordarix.android.api.model.Tag;
import com.dordarix.android.presenter.news.NewsActivity;
import com.dordarix.android.presenter.single_news.SingleNewsActivity;
import com.dordarix.android.presenter.tag.tag_result.TagResultActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.NewsServer;

/**
 * The news screen's action button opens the menu; from it the search, popular tags (with a tag's
 * posts paging on), tips, Settings and Share open, and back returns to the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobTest {
    private static NewsServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper past animations and the 500 ms guard NewsActivity puts between taps. */
    private static void settle() throws Exception {
        // idleFor advances the looper's clock a second to run delayed animation tasks, and the 600
        // ms real sleep outlasts the 500 ms guard. A last idle runs whatever was queued meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) throws Exception {
        // Idling first runs queued main-thread work before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        settle();
    }

    private static String text(RecyclerView list, int position, int id) {
        // The holder lookup needs the row laid out; callers use AppTestSupport.laidOut first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static int count(String request) {
        // Counts exact matches of method and path, such as POST /search.
        return Collections.frequency(server.requests(), request);
    }

    private static Fragment fragment(NewsActivity news, String tag) {
        return news.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static View openMenu(NewsActivity news) throws Exception {
        click(news.findViewById(R.id.action_btn));
        // X marks the open menu, and the menu fragment's view is returned so tests can find its
        // entries.
        assertEquals(IconState.X, news.getActionBtn().getState());
        return fragment(news, "menu_fragment").getView();
    }

    @Test
    public void actionButtonOpensAndClosesTheMenu() throws Exception {
        NewsActivity news = AppTestSupport.startFeed();
        assertTrue(openMenu(news).isShown());
        click(news.findViewById(R.id.action_btn));
        // A second tap removes the menu fragment, so the lookup by tag gives null.
        assertNull(fragment(news, "menu_fragment"));
        assertTrue(fragment(news, "news_fragment_tag").getView().isShown());
        assertEquals(IconState.BURGER, news.getActionBtn().getState());
    }

    @Test
    public void aMenuEntryTappedAgainUnderItsOpenScreenShowsThatScreenOnTop() throws Exception {
        NewsActivity news = AppTestSupport.startFeed();
        View menu = openMenu(news);
        click(menu.findViewById(R.id.menu_share));
        // The share screen takes no touch on its empty space, so a tap there reaches the menu under it.
        click(menu.findViewById(R.id.menu_share));
        View share = fragment(news, "share_fragment").getView();
        assertTrue(share.isShown());
        ViewGroup container = (ViewGroup) news.findViewById(R.id.container);
        // The container's last child is drawn on top, so this shows the share screen was brought
        // above the menu.
        assertEquals(share, container.getChildAt(container.getChildCount() - 1));
    }

    @Test
    public void searchShowsTheServersPostsAndTagsWhichOpen() throws Exception {
        NewsActivity news = AppTestSupport.startFeed();
        View menu = openMenu(news);
        EditText input = (EditText) menu.findViewById(R.id.menu_search_input);
        input.setText("sport");
        // The search editor action starts the search, as the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.waitFor(() -> menu.findViewById(R.id.menu_search_results).isShown());
        // Exactly one POST means the search was sent once.
        assertEquals(1, count("POST /search"));
        assertEquals("Articles (3)", ((TextView) menu.findViewById(R.id.menu_search_posts_label)).getText().toString());
        RecyclerView posts = AppTestSupport.laidOut(menu.findViewById(R.id.menu_search_posts));
        assertEquals(3, posts.getAdapter().getItemCount());
        assertEquals("Rowing club wins the spring regatta", text(posts, 1, R.id.news_title));
        click(posts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_container));
        Intent read = shadowOf(news).getNextStartedActivity();
        assertEquals(SingleNewsActivity.class.getName(), read.getComponent().getClassName());
        // The reader gets every result's id in result order and the tapped row's position, 1, so
        // it can page through all three.
        assertEquals(Arrays.asList("102", "106", "110"), read.getStringArrayListExtra(SingleNewsActivity.EXTRA_GUID_ARRAY));
        assertEquals(1, read.getIntExtra(SingleNewsActivity.EXTRA_CURRENT_POSITION, -1));

        RecyclerView tags = AppTestSupport.laidOut(menu.findViewById(R.id.menu_search_tags));
        assertEquals(1, tags.getAdapter().getItemCount());
        assertEquals("Sport", text(tags, 0, android.R.id.text1));
        // The tap only records an intent for TagResultActivity, so the activity is built from that
        // intent by hand.
        click(tags.findViewHolderForAdapterPosition(0).itemView.findViewById(android.R.id.text1));
        TagResultActivity result = Robolectric.buildActivity(TagResultActivity.class,
                shadowOf(news).getNextStartedActivity()).setup().visible().get();
        assertEquals("Sport", ((TextView) result.findViewById(R.id.tag_result_title)).getText().toString());
        AppTestSupport.waitFor(() -> ((RecyclerView) result.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 3);
        // One request shows the tag's three posts came in a single page.
        assertEquals(1, count("GET /tags/sport/posts"));

        // Back shows the menu as it was, then the feed.
        result.onBackPressed();
        // Back finishes the tag screen and leaves the menu as it was beneath it, with its X icon.
        assertTrue(result.isFinishing());
        assertTrue(menu.isShown());
        assertEquals(IconState.X, news.getActionBtn().getState());
        news.onBackPressed();
        settle();
        assertNull(fragment(news, "menu_fragment"));
        assertTrue(fragment(news, "news_fragment_tag").getView().isShown());
        assertEquals(IconState.BURGER, news.getActionBtn().getState());
    }

    /**
     * A result row reused for a post with no tag and no image shows neither from the post before.
     * The rows are built here, so the search this server counts is not asked.
     */
    @Test
    public void aResultRowReusedForAPostWithoutTagOrImageShowsNone() throws Exception {
        // A plain activity hosts a list built by hand, so the adapter is checked apart from the
        // menu.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().visible().get();
        RecyclerView posts = new RecyclerView(screen);
        posts.setLayoutManager(new LinearLayoutManager(screen));
        // The click listener does nothing; only binding is checked.
        SearchAdapter adapter = new SearchAdapter(screen, position -> { });
        posts.setAdapter(adapter);
        screen.setContentView(posts);
        Post sport = new Post();
        sport.title = "Rowing club wins the spring regatta";
        sport.tag = new Tag();
        sport.tag.name = "Sport";
        // The image URL points at the server's media, so a real load can complete.
        sport.imageUrl = server.baseUrl() + "media/photo-purple.jpg";
        adapter.bindAdapter(Collections.singletonList(sport));
        // Waits until the image has loaded, so the row holds both a tag and an image before it is
        // reused.
        AppTestSupport.waitWhileTimePasses(() -> image(AppTestSupport.laidOut(posts), 0).getDrawable() != null);
        assertEquals("Sport", text(posts, 0, R.id.news_tag));
        Post bare = new Post();
        bare.title = "No tag, no image";
        // Binding a one-item list again rebinds the same row at position 0 with a post whose tag
        // and image were never set.
        adapter.bindAdapter(Collections.singletonList(bare));
        AppTestSupport.laidOut(posts);
        assertEquals("No tag, no image", text(posts, 0, R.id.news_title));
        assertEquals("", text(posts, 0, R.id.news_tag));
        // Settling first gives any image load still pending for the row time to land before the
        // drawable is checked.
        settle();
        assertNull(image(posts, 0).getDrawable());
    }

    private static ImageView image(RecyclerView list, int position) {
        return (ImageView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image_view);
    }

    @Test
    public void popularTagShowsItsPostsAndPagesOnUntilTheTagsCount() throws Exception {
        NewsActivity news = AppTestSupport.startFeed();
        click(openMenu(news).findViewById(R.id.menu_popular_tags));
        // ARROW marks a screen opened from the menu.
        assertEquals(IconState.ARROW, news.getActionBtn().getState());
        RecyclerView tags = (RecyclerView) fragment(news, "popular_tag_fragment").getView().findViewById(R.id.recycler_view);
        AppTestSupport.waitFor(() -> tags.getAdapter().getItemCount() == 5);
        AppTestSupport.laidOut(tags);
        assertEquals("Most viewed", text(tags, 0, R.id.tag_text));
        assertEquals("Science", text(tags, 4, R.id.tag_text));
        // Requests made before the tap are counted, so only the tag screen's own requests are
        // compared.
        int pages = count("GET /posts/most_viewed");
        click(tags.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tag_text));

        RecyclerView posts = (RecyclerView) fragment(news, "tag_result_fragment").getView().findViewById(R.id.recycler_view);
        AppTestSupport.waitFor(() -> posts.getAdapter().getItemCount() > 0);
        // The first page binds 10 items from one request.
        assertEquals(10, posts.getAdapter().getItemCount());
        assertEquals(pages + 1, count("GET /posts/most_viewed"));
        // The first pass reaches the end and loads the second page up to 16 items. Later passes
        // scroll to the end again, and settle gives any further load time to start.
        for (int scroll = 0; scroll < 3; scroll++) {
            AppTestSupport.laidOut(posts).scrollToPosition(posts.getAdapter().getItemCount() - 1);
            AppTestSupport.laidOut(posts);
            AppTestSupport.waitFor(() -> posts.getAdapter().getItemCount() == 16);
            settle();
        }
        // Two pages hold the server's 16 items (ads too), so scrolling on asks for no third one.
        assertEquals(pages + 2, count("GET /posts/most_viewed"));
        // Position 5 holds an ad, so ads are among the 16 items.
        assertEquals(TagResultAdapter.AD_TYPE, posts.getAdapter().getItemViewType(5));
        AppTestSupport.laidOut(posts).scrollToPosition(0);
        click(AppTestSupport.laidOut(posts).findViewHolderForAdapterPosition(0).itemView);
        Intent read = shadowOf(news).getNextStartedActivity();
        // The reader gets an id list as long as all 16 items.
        assertEquals(16, read.getStringArrayListExtra(SingleNewsActivity.EXTRA_GUID_ARRAY).size());

        // Back first closes the tag's posts and shows the tag list again, then closes the tag list
        // and returns to the menu.
        news.onBackPressed();
        settle();
        assertNull(fragment(news, "tag_result_fragment"));
        assertTrue(tags.isShown());
        news.onBackPressed();
        settle();
        assertNull(fragment(news, "popular_tag_fragment"));
        assertEquals(IconState.X, news.getActionBtn().getState());
    }

    @Test
    public void tipsSettingsAndShareOpenFromTheMenuAndBackReturnsToIt() throws Exception {
        NewsActivity news = AppTestSupport.startFeed();
        View menu = openMenu(news);
        // Parallel arrays: index i taps entries[i] and expects the fragment tagged tags[i].
        int[] entries = {R.id.menu_tips, R.id.menu_settings, R.id.menu_share};
        String[] tags = {"tips_fragment", "settings_fragment_tag", "share_fragment"};
        for (int i = 0; i < entries.length; i++) {
            click(menu.findViewById(entries[i]));
            View screen = fragment(news, tags[i]).getView();
            assertTrue(screen.isShown());
            assertEquals(IconState.ARROW, news.getActionBtn().getState());
            if (i == 0) {
                ArrayList<View> tip = new ArrayList<>();
                // findViewsWithText collects the views showing the first tip's text, and get(0)
                // fails the test if none do.
                screen.findViewsWithText(tip, news.getString(R.string.tips_1), View.FIND_VIEWS_WITH_TEXT);
                assertTrue(tip.get(0).isShown());
            }
            if (i == 2) {
                // Shared from the menu: the app's own message, and no post to report.
                click(screen.findViewById(R.id.share_by_other));
                Intent chooser = shadowOf(news).getNextStartedActivity();
                // The chooser wraps the real send intent under EXTRA_INTENT.
                Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(news.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
                // Tapping the other share target as well brings it under the final check that no
                // request path contains /share.
                click(screen.findViewById(R.id.share_fb));
            }
            // With a menu screen open, the button shows ARROW and goes back one level, to the
            // menu.
            click(news.findViewById(R.id.action_btn));
            assertNull(fragment(news, tags[i]));
            assertTrue(menu.isShown());
            assertEquals(IconState.X, news.getActionBtn().getState());
        }
        // Some screen opened in this loop must have requested GET /registered_user.
        assertTrue(server.requests().contains("GET /registered_user"));
        assertFalse(server.requests().toString().contains("/share"));
    }
}
