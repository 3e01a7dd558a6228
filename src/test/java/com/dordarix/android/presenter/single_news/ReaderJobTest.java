/*
 * Robolectric tests of SingleNewsActivity, the article pager, run against one NewsServer for the
 * class. Most tests start the feed and tap a row through openFromFeed, which keeps the started
 * intent in opened and builds the pager from it; others build the intent by hand with the extras
 * the pager reads. page picks the NewsPageFragment that is shown, onPage lays out the window and
 * scrolls that page's inner list to a row, and body returns the parsed HTML container in row 2.
 * drag, tap and settle send MotionEvents and move the main looper by set amounts, since
 * Robolectric draws no frames to drive the pager's scroll.
 */
package com.dordarix.android.presenter.single_news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordarix.android.AppTestSupport;
import com.dordarix.android.R;
import com.dordarix.android.adapter.NewsPageItemAdapter;
import com.dordarix.android.api.model.CalendarItem;
import com.dordarix.android.api.model.Post;
import com.dordarix.android.helper.BodyHelper;
import com.dordarix.android.helper.CustomLinkMovementMethod;
import com.dordarix.android.presenter.MediaActivity;
import com.dordarix.android.presenter.ads.AdPageFragment;
import com.dordarix.android.presenter.archive.OpenArchiveFragment;
import com.dordarix.android.presenter.news.NewsActivity;
import com.dordarix.android.presenter.news.NewsPageFragment;
import com.dordarix.android.view.timer.TimerImageView;
import com.dordarix.android.view.ParentViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import server.NewsServer;

/**
 * Reading an article from the feed: the pager SingleNewsActivity opened by a tap on a feed row.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderJobTest {
    private static NewsServer server;
    /**
     * The intent sent by the last openFromFeed, kept so backReturnsToTheFeedAtTheLastReadPosition
     * can deliver the pager's result to the feed as the answer to that request.
     */
    private static ShadowActivity.IntentForResult opened;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Scrolls to the position and lays out the whole root so the row is bound; the result is null
     * when the layout manager has no view there.
     */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppTestSupport.layout(list.getRootView());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps a feed row and starts the pager with the intent the feed sent. */
    public static SingleNewsActivity openFromFeed(NewsActivity news, int position) throws Exception {
        row((RecyclerView) news.findViewById(R.id.recycler_view), position).performClick();
        // The feed starts the pager for a result; the record is kept in opened for the back test.
        opened = shadowOf(news).getNextStartedActivityForResult();
        return start(opened.intent);
    }

    public static SingleNewsActivity start(Intent intent) throws Exception {
        SingleNewsActivity reader = Robolectric.buildActivity(SingleNewsActivity.class, intent).setup().visible().get();
        waitForBody(reader);
        return reader;
    }

    static void waitForBody(SingleNewsActivity reader) throws Exception {
        // More than one child means the body holds at least one element besides its trailing
        // spacer.
        AppTestSupport.waitFor(() -> body(reader) != null && body(reader).getChildCount() > 1);
    }

    static NewsPageFragment page(SingleNewsActivity reader) {
        for (Fragment fragment : reader.getSupportFragmentManager().getFragments()) {
            // Several NewsPageFragment instances can exist at once; the shown one is the one with
            // a visible menu, which a fragment pager adapter sets only on its current page.
            if (fragment instanceof NewsPageFragment && fragment.isMenuVisible()) {
                return (NewsPageFragment) fragment;
            }
        }
        return null;
    }

    /** A view in one of the shown page's rows: 0 cover, 1 title, 2 body, 3 actions, 4 next article. */
    static View onPage(SingleNewsActivity reader, int position, int id) {
        AppTestSupport.layout(reader.getWindow().getDecorView());
        // Gives null while no page is shown or its view is not yet created, so the waits can poll
        // it without throwing.
        if (page(reader) == null || page(reader).getView() == null) {
            return null;
        }
        View row = row((RecyclerView) page(reader).getView().findViewById(R.id.recycler_view), position);
        return row == null ? null : row.findViewById(id);
    }

    public static String text(SingleNewsActivity reader, int position, int id) {
        View view = onPage(reader, position, id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** The parsed body: one view for each element of the post's HTML, then a spacer. */
    static ViewGroup body(SingleNewsActivity reader) {
        ViewGroup container = (ViewGroup) onPage(reader, 2, R.id.news_body);
        // Row 2 holds news_body; its first child is the parsed body, or null until parsing fills
        // it.
        return container == null || container.getChildCount() == 0 ? null : (ViewGroup) container.getChildAt(0);
    }

    static int current(SingleNewsActivity reader) {
        return ((ViewPager) reader.findViewById(R.id.single_news_pager)).getCurrentItem();
    }

    /** ButterKnife takes the next click only after the main looper has run. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Also waits out a double tap. */
    static void tap(View view, float x, float y) {
        // With the start and end both at x, the drag sends no moves, just a down and an up at the
        // same point, then waits a second of looper time.
        drag(view, x, x, y);
    }

    /**
     * Runs the pager's scroll animation to its end: it moves as frames are drawn, and Robolectric
     * draws none. The last frame moves it, the next one settles it on the page.
     */
    static void settle(ViewPager pager) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A finger put down at fromX and lifted at toX, moving in 20 px steps, on the 1080 px wide screen. */
    static void drag(View view, float fromX, float toX, float y) {
        AppTestSupport.layout(view.getRootView());
        // Event times start at the current uptime and grow by 10 ms per event.
        long down = SystemClock.uptimeMillis(), now = down;
        view.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // Moves go toward toX in 20 px steps and stop once within 20 px: from 1060 to 20 that is
        // moves at 1060, 1040 and on down to 40, 52 in all, then the up at 20.
        for (float x = fromX; Math.abs(toX - x) >= 20; x += Math.signum(toX - fromX) * 20) {
            now += 10;
            view.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, now + 10, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aFeedTapOpensThatPostWithItsCoverTitleAuthorDateTagAndBody() throws Exception {
        SingleNewsActivity reader = openFromFeed(AppTestSupport.startFeed(), 2);
        // 17 pages while the bar counts 14 articles; the other three are pages that are not
        // articles.
        assertEquals(17, ((ViewPager) reader.findViewById(R.id.single_news_pager)).getAdapter().getCount());
        // Feed position 2 opens pager page 2, so pager pages line up with feed rows.
        assertEquals(2, current(reader));
        assertEquals("A choir of lighthouse keepers records its first album", text(reader, 1, R.id.news_title));
        assertEquals("By Ana Ruiz", text(reader, 1, R.id.news_author));
        assertEquals("Thu, May 15", text(reader, 1, R.id.news_date));
        assertEquals("Culture", text(reader, 1, R.id.news_tag));
        // The bar counts from 1, so the third article reads "3 of 14".
        assertEquals("3 of 14", text(reader, 0, R.id.article_bar_text));
        // The cover loads after the page shows, so the image is polled for.
        AppTestSupport.waitFor(() -> ((ImageView) onPage(reader, 0, R.id.news_page_image)).getDrawable() != null);
        ViewGroup body = body(reader);
        assertEquals("Twelve retired keepers met every winter to sing. Now their album is out.", textAt(body, 0));
        // Path 1, 1, 0 reads the body's second element, then its second child, then that child's
        // first.
        assertEquals("Opening song", textAt(body, 1, 1, 0));
        assertEquals("The recording took three days in an old boathouse.", textAt(body, 2));
    }

    @Test
    public void swipingAndTheButtonsMoveBetweenPostsCountedByTheBarWithTheNextArticleFooter() throws Exception {
        NewsActivity news = AppTestSupport.startFeed();
        SingleNewsActivity reader;
        // The server answers only once the saved copies show, as on a network slower than the
        // database: the network copy must not drop the next-article footer.
        synchronized (server) {
            // The footer check runs inside the block, so it must hold with only the saved copies
            // on show, before the server answers.
            reader = openFromFeed(news, 0);
            AppTestSupport.waitFor(() -> "Late goal settles the river derby".equals(text(reader, 4, R.id.next_article_title)));
        }
        // The first post's cover row shows the watch-live badge once that post has loaded.
        AppTestSupport.waitFor(() -> onPage(reader, 0, R.id.watch_live_badge).getVisibility() == View.VISIBLE);
        assertEquals("Late goal settles the river derby", text(reader, 4, R.id.next_article_title));
        assertEquals(View.VISIBLE, onPage(reader, 4, R.id.news_next_article_section).getVisibility());

        // A tap on the footer moves the pager to the next article, "2 of 14".
        click(onPage(reader, 4, R.id.news_next_article_section));
        AppTestSupport.waitFor(() -> "Late goal settles the river derby".equals(text(reader, 1, R.id.news_title)));
        assertEquals("2 of 14", text(reader, 0, R.id.article_bar_text));
        ViewPager pager = (ViewPager) reader.findViewById(R.id.single_news_pager);
        settle(pager);
        // A drag from right to left moves on one article; the later one from left to right moves
        // back.
        drag(pager, 1060, 20, 100);
        settle(pager);
        AppTestSupport.waitFor(() -> "3 of 14".equals(text(reader, 0, R.id.article_bar_text)));
        // "3 of 14" sits on pager page 2, the same as feed position 2.
        assertEquals(2, current(reader));
        drag(pager, 20, 1060, 100);
        settle(pager);
        AppTestSupport.waitFor(() -> "2 of 14".equals(text(reader, 0, R.id.article_bar_text)));
        // The previous and next buttons each move one article.
        click(onPage(reader, 0, R.id.articl_previous_btn));
        AppTestSupport.waitFor(() -> "1 of 14".equals(text(reader, 0, R.id.article_bar_text)));
        click(onPage(reader, 0, R.id.articl_next_btn));
        AppTestSupport.waitFor(() -> "2 of 14".equals(text(reader, 0, R.id.article_bar_text)));
        assertEquals(1, current(reader));
    }

    @Test
    public void likeTogglesOnTheServerAndOnScreen() throws Exception {
        SingleNewsActivity reader = openFromFeed(AppTestSupport.startFeed(), 2);
        // Post 103 starts at 4 likes; the top tap makes it 5 on both the top button and the bottom
        // text.
        assertEquals("4 likes", text(reader, 0, R.id.news_like_top_btn));
        click(onPage(reader, 0, R.id.news_like_top_btn));
        AppTestSupport.waitFor(() -> "5 likes".equals(text(reader, 0, R.id.news_like_top_btn))
                && onPage(reader, 0, R.id.news_like_top_btn).isSelected() && "5 likes".equals(text(reader, 3, R.id.news_like_bottom_text)));
        click(onPage(reader, 3, R.id.news_like_bottom_btn));
        // The top button changes only with the server's answer, so the wait takes it in.
        AppTestSupport.waitFor(() -> "4 likes".equals(text(reader, 3, R.id.news_like_bottom_text))
                && !onPage(reader, 3, R.id.news_like_bottom_btn).isSelected()
                && !onPage(reader, 0, R.id.news_like_top_btn).isSelected());
        // Like and unlike both go to the same endpoint, one POST per tap.
        assertEquals(2, Collections.frequency(server.requests(), "POST /posts/103/like"));
        assertFalse(onPage(reader, 0, R.id.news_like_top_btn).isSelected());
    }

    @Test
    public void shareOpensTheChooserWithThePostsText() throws Exception {
        SingleNewsActivity reader = openFromFeed(AppTestSupport.startFeed(), 2);
        click(onPage(reader, 0, R.id.news_share_top_btn));
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text starts with the post's HTML paragraph, tags included, followed by a space and
        // the post's link.
        assertEquals("<p>Twelve retired keepers sing the songs of the coast.</p> " + server.baseUrl() + "s/103",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tappingAGalleryImageOpensTheViewerAtThatImage() throws Exception {
        SingleNewsActivity reader = openFromFeed(AppTestSupport.startFeed(), 0);
        // Body child 4 is the gallery row; its first child is the pager of images.
        final ParentViewPager gallery = (ParentViewPager) ((ViewGroup) body(reader).getChildAt(4)).getChildAt(0);
        final View[] first = new View[1];
        // The search lays out the window on each poll and looks for the page captioned "Gate one",
        // whose own right arrow moves to the next image.
        AppTestSupport.waitFor(() -> {
            AppTestSupport.layout(reader.getWindow().getDecorView());
            for (int i = 0; i < gallery.getChildCount(); i++) {
                if ("Gate one".equals(textAt(gallery.getChildAt(i).findViewById(R.id.gallery_item_caption)))) {
                    first[0] = gallery.getChildAt(i);
                }
            }
            return first[0] != null;
        });
        click(first[0].findViewById(R.id.gallery_arrow_right));
        // The arrow sets the current item at once; settle then runs the scroll, so the tap lands
        // on the second image.
        assertEquals(1, gallery.getCurrentItem());
        settle(gallery);
        // x 540 is the middle of the 1080 px screen.
        tap(gallery, 540, 300);
        Intent viewer = shadowOf(reader).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), viewer.getComponent().getClassName());
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class, viewer).setup().visible().get();
        ViewPager pages = (ViewPager) media.findViewById(R.id.view_pager);
        // The viewer gets all three images and opens at index 1, the tapped one, captioned "Gate
        // two".
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        AppTestSupport.layout(media.getWindow().getDecorView());
        Fragment shown = (Fragment) pages.getAdapter().instantiateItem(pages, 1);
        assertEquals("Gate two", ((TextView) shown.getView().findViewById(R.id.news_caption_text)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLinkOpensTheLinkDialog() throws Exception {
        SingleNewsActivity reader = openFromFeed(AppTestSupport.startFeed(), 2);
        TextView paragraph = (TextView) body(reader).getChildAt(0);
        Spanned text = (Spanned) paragraph.getText();
        URLSpan link = text.getSpans(0, text.length(), URLSpan.class)[0];
        Layout lines = paragraph.getLayout();
        // Two characters into the link, so the tap falls inside it and not on its edge.
        int offset = text.getSpanStart(link) + 2;
        int line = lines.getLineForOffset(offset);
        // x is the offset's horizontal place plus the left padding; y is the middle of its line
        // plus the top padding.
        tap(paragraph, paragraph.getTotalPaddingLeft() + lines.getPrimaryHorizontal(offset),
                paragraph.getTotalPaddingTop() + (lines.getLineTop(line) + lines.getLineBottom(line)) / 2f);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The dialog shows the URL; its positive button then opens it with ACTION_VIEW.
        assertEquals("https://example.org/choir", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.org/choir", web.getDataString());
    }

    @Test
    public void backReturnsToTheFeedAtTheLastReadPosition() throws Exception {
        NewsActivity news = AppTestSupport.startFeed();
        SingleNewsActivity reader = openFromFeed(news, 2);
        // Seven moves from position 2 reach position 9.
        for (int i = 0; i < 7; i++) {
            reader.moveToNextPage();
        }
        shadowOf(Looper.getMainLooper()).idle();
        reader.onBackPressed();
        assertTrue(reader.isFinishing());
        RecyclerView list = (RecyclerView) news.findViewById(R.id.recycler_view);
        AppTestSupport.layout(news.getWindow().getDecorView());
        // Before the result comes back, row 9 is not laid out in the feed.
        assertEquals(null, list.getLayoutManager().findViewByPosition(9));
        // Delivers the pager's result code and intent to the feed as the answer to the intent it
        // started; afterwards row 9 must be shown.
        shadowOf(news).receiveResult(opened.intent, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        AppTestSupport.layout(news.getWindow().getDecorView());
        assertTrue(list.getLayoutManager().findViewByPosition(9).isShown());
    }

    @Test
    public void anAdSlotShowsAsAnAdPage() throws Exception {
        // Opening at position 4 and pressing next reaches page 5, which is an ad slot.
        SingleNewsActivity reader = openFromFeed(AppTestSupport.startFeed(), 4);
        click(onPage(reader, 0, R.id.articl_next_btn));
        assertEquals(5, current(reader));
        ViewPager pager = (ViewPager) reader.findViewById(R.id.single_news_pager);
        Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, 5);
        assertTrue(shown instanceof AdPageFragment);
        assertNotNull(shown.getView().findViewById(R.id.ad_image_view));
    }

    /**
     * The pager's pages: an article for each id, an ad page for each ad slot (the next-article
     * footer skipping it), and the archive page at the end unless the caller is an archive month,
     * whose count the swipe bar then shows.
     */
    @Test
    public void thePagersIdsWithAdsAndTheArchivePage() throws Exception {
        // The ids "105", null and "106": the null is an ad slot between two articles.
        Intent feed = new Intent(RuntimeEnvironment.getApplication(), SingleNewsActivity.class)
                .putStringArrayListExtra("extra_guid_array", new ArrayList<>(Arrays.asList("105", null, "106")))
                .putExtra("extra_current_position", 0).putExtra("extra_show_footer", false);
        SingleNewsActivity reader = start(feed);
        ViewPager pager = (ViewPager) reader.findViewById(R.id.single_news_pager);
        // Four pages: two articles, the ad, and the archive page at the end.
        assertEquals(4, pager.getAdapter().getCount());
        // The bar counts articles only, so it reads "1 of 2".
        assertEquals("1 of 2", text(reader, 0, R.id.article_bar_text));
        // The footer on post 105 names post 106, skipping the ad slot between them.
        AppTestSupport.waitFor(() -> "Rowing club wins the spring regatta".equals(text(reader, 4, R.id.next_article_title)));
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof AdPageFragment);
        pager.setCurrentItem(2);
        waitForBody(reader);
        assertEquals("2 of 2", text(reader, 0, R.id.article_bar_text));
        // The last article has no next-article footer: row 4 is not there.
        assertEquals(null, onPage(reader, 4, R.id.news_next_article_section));
        pager.setCurrentItem(3);
        assertTrue(pager.getAdapter().instantiateItem(pager, 3) instanceof OpenArchiveFragment);

        // A month whose count is 5; the bar then shows that count instead of the number of ids.
        CalendarItem.MonthItem may = new CalendarItem.MonthItem(4).setId("2025-05").setCount(5);
        Intent archive = new Intent(feed).putExtra("extra_show_footer", true).putExtra("extra_archive_item_counter", may);
        SingleNewsActivity month = start(archive);
        // Three pages, one fewer than before: an archive month gets no archive page.
        assertEquals(3, ((ViewPager) month.findViewById(R.id.single_news_pager)).getAdapter().getCount());
        assertEquals("1 of 5", text(month, 0, R.id.article_bar_text));

        // A widget intent names a single post by its guid extra instead of a list of ids.
        Intent widget = new Intent(RuntimeEnvironment.getApplication(), SingleNewsActivity.class)
                .putExtra("com.appunite.pcl.widget.EXTRA_GUID", "104").putExtra("from_widget", true);
        SingleNewsActivity single = start(widget);
        assertEquals(2, ((ViewPager) single.findViewById(R.id.single_news_pager)).getAdapter().getCount());
        assertEquals("How solar roofs pay back on a northern coast", text(single, 1, R.id.news_title));
    }

    /** Without the archive page, the second-to-last post is not the last: it shows the next article. */
    @Test
    public void anArchiveMonthsSecondToLastPostShowsTheNextArticle() throws Exception {
        Intent month = new Intent(RuntimeEnvironment.getApplication(), SingleNewsActivity.class)
                .putStringArrayListExtra("extra_guid_array", new ArrayList<>(Arrays.asList("105", "106", "107")))
                .putExtra("extra_current_position", 1).putExtra("extra_show_footer", true);
        // Position 1 of the three ids opens the middle post, 106.
        SingleNewsActivity reader = start(month);
        assertEquals("Rowing club wins the spring regatta", text(reader, 1, R.id.news_title));
        // The middle post's footer names the last post, 107.
        AppTestSupport.waitFor(() -> "Old cinema reopens with a silent film week".equals(text(reader, 4, R.id.next_article_title)));
    }

    /** The title row rebound to another post shows only that post's badge. */
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void theTitleRowReboundToAnotherPostShowsOnlyItsBadge() throws Exception {
        SingleNewsActivity reader = start(new Intent(RuntimeEnvironment.getApplication(), SingleNewsActivity.class)
                .putStringArrayListExtra("extra_guid_array", new ArrayList<>(Collections.singletonList("106"))));
        RecyclerView rows = (RecyclerView) page(reader).getView().findViewById(R.id.recycler_view);
        NewsPageItemAdapter adapter = (NewsPageItemAdapter) rows.getAdapter();
        // Creates a title-row holder directly, so the same holder can be rebound to each post in
        // turn.
        RecyclerView.ViewHolder title = ((RecyclerView.Adapter) adapter).createViewHolder(rows, NewsPageItemAdapter.TITLE_HEADER_TYPE);
        Post breaking = new Post(), happening = new Post(), audio = new Post(), plain = new Post();
        // One chained assignment gives both posts an end time an hour ahead, in seconds, so each
        // badge is live.
        breaking.breakingNewsEndDate = happening.happeningNowEndDate = System.currentTimeMillis() / 1000 + 3600;
        audio.mediaUrls = audio.new MediaUrls();
        // A post with an audio URL should show the audio badge.
        audio.mediaUrls.audios = Collections.singletonList("/media/tone.wav");
        int[] badges = {R.id.happening_now_btn, R.id.breaking_now_btn, R.id.audio_btn};
        // posts[i] is the post whose badge is badges[i], so each binding expects only its own
        // badge visible, and the plain post none.
        Post[] posts = {happening, breaking, audio};
        for (Post post : new Post[] {breaking, happening, audio, plain}) {
            adapter.bindPost(post, 1, 1);
            ((RecyclerView.Adapter) adapter).bindViewHolder(title, NewsPageItemAdapter.TITLE_HEADER_TYPE);
            for (int i = 0; i < badges.length; i++) {
                assertEquals(posts[i] == post ? View.VISIBLE : View.GONE, title.itemView.findViewById(badges[i]).getVisibility());
            }
        }
    }

    /** The body's element kinds, in the order of the post's HTML, each followed by its view. */
    @Test
    public void theBodyRendersEachElementKind() throws Exception {
        ViewGroup body = body(openFromFeed(AppTestSupport.startFeed(), 0));
        // Ten children: nine elements and the trailing spacer.
        assertEquals(10, body.getChildCount());
        TextView paragraph = (TextView) body.getChildAt(0);
        assertEquals("https://example.org/barrier",
                ((Spanned) paragraph.getText()).getSpans(0, paragraph.length(), URLSpan.class)[0].getURL());
        assertTrue(paragraph.getMovementMethod() instanceof CustomLinkMovementMethod);
        assertEquals("We built it for the next hundred years", textAt(body, 1, 0));
        assertEquals("Port engineer Lena Dahl", textAt(body, 1, 1));
        assertEquals("The barrier at dusk", textAt(body, 2, 1));
        // The image element at index 2 takes clicks.
        assertTrue(body.getChildAt(2).hasOnClickListeners());
        assertEquals("Residents gathered along the quay. Read the history of the project.", textAt(body, 3));
        ViewGroup gallery = (ViewGroup) body.getChildAt(4);
        assertEquals(3, ((ParentViewPager) gallery.getChildAt(0)).getAdapter().getCount());
        // The gallery row holds the image pager and then its page indicator.
        assertTrue(gallery.getChildAt(1) instanceof CirclePageIndicator);
        assertEquals("The gates closing", textAt(body, 6, 0, 1));
        assertTrue(((ViewGroup) body.getChildAt(6)).getChildAt(1) instanceof ImageView);
        assertTrue(((ViewGroup) body.getChildAt(7)).getChildAt(0) instanceof TimerImageView);
        assertEquals("Lena Dahl", textAt(body, 7, 1, 0));
        assertEquals("Interview with the engineer", textAt(body, 7, 1, 1));
        assertEquals("The barrier will be tested again next month.", textAt(body, 8));
    }

    /** A quote written as a paragraph shows once; an address without a scheme links over http. */
    @Test
    public void aQuotedParagraphShowsOnceAndABareAddressLinksOverHttp() throws Exception {
        SingleNewsActivity reader = openFromFeed(AppTestSupport.startFeed(), 2);
        RecyclerView.Adapter<?> adapter = ((RecyclerView) page(reader).getView().findViewById(R.id.recycler_view)).getAdapter();
        // Reads the adapter's private mBodyHelper through reflection to parse a chosen HTML string
        // directly.
        Field helper = adapter.getClass().getDeclaredField("mBodyHelper");
        helper.setAccessible(true);
        ViewGroup body = (ViewGroup) ((BodyHelper) helper.get(adapter)).parseBody(
                "<blockquote><p>Sing it again~Ana Ruiz</p></blockquote><p>Tickets at example.org/choir today.</p>", "103");
        // Three children: the quote, the paragraph and the spacer, so the quote's inner paragraph
        // adds no view of its own.
        assertEquals(3, body.getChildCount());
        // Only the text before the ~ is compared, with the spacing around it trimmed.
        assertEquals("Sing it again", textAt(body, 0, 0).trim());
        TextView paragraph = (TextView) body.getChildAt(1);
        assertEquals("http://example.org/choir",
                ((Spanned) paragraph.getText()).getSpans(0, paragraph.length(), URLSpan.class)[0].getURL());
    }

    /**
     * Follows the child indexes from view, so path 1, 0 reads the second child's first child; with
     * no path it reads view itself.
     */
    static String textAt(View view, int... path) {
        for (int index : path) {
            view = ((ViewGroup) view).getChildAt(index);
        }
        return ((TextView) view).getText().toString();
    }
}
