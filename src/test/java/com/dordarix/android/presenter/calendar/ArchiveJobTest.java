/*
 * Drives the archive flow under Robolectric against a local NewsServer whose data is the seeded
 * news.json plus fifteen generated posts, written once for the class to a temporary directory. The
 * static helpers are shared steps. openCalendarFromTheFeed taps the feed's footer and returns the
 * calendar fragment, and cells waits for and reads its grid. openNovember chains them and taps
 * November's cell to start the month's screen, while list, rowTypes and title read that screen's
 * list. Tests build their own activities but share the one static server and count its request
 * log. The server-error test stops that server and must restart it on the same port before the
 * class teardown stops it again.
 */
package com.dordarix.android.presenter.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dordarix.android.AppTestSupport;
import com.dordarix.android.R;
import com.dordarix.android.adapter.CalendarAdapter;
import com.dordarix.android.api.model.CalendarItem;
import com.dordarix.android.helper.IntentHelper;
import com.dordarix.android.presenter.archive.ArchiveActivity;
import com.dordarix.android.presenter.archive.OpenArchiveFragment;
import com.dordarix.android.presenter.news.NewsActivity;
import com.dordarix.android.presenter.single_news.ReaderJobTest;
import com.dordarix.android.presenter.single_news.SingleNewsActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.NewsServer;

/**
 * The archive: the calendar of the server's months and a month's posts. The server holds the
 * seeded posts plus fourteen from November 2024, two a day, so that month has two pages, and one
 * from January 2024.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveJobTest {
    /**
     * The times are Unix seconds, the unit written into published_at below, and DAY steps back one
     * calendar day from the November noon.
     */
    private static final long NOV_28_NOON = 1732795200L, JAN_15_NOON = 1705320000L, DAY = 86400L;
    /**
     * Temporary server root holding the merged news.json and a link to the seeded media;
     * stopServer removes all three.
     */
    private static Path data;
    private static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // A fresh directory leaves the seeded data unchanged, and the server reads the merged copy
        // instead.
        data = Files.createTempDirectory("archive-data");
        Path seeded = Paths.get("stubs/server/data").toAbsolutePath();
        // Parses the seeded file as one object and appends the generated posts to its posts array,
        // so the seeded posts are still served.
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seeded.resolve("news.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Posts 0 to 13 fall two per day back from 28 November because i / 2 is integer division.
        // For example i = 5 gives 2, two days earlier, the 26th, and i = 12 and 13 both give the
        // 22nd. Post 14 goes to January, and ids run from 201 to 215.
        for (int i = 0; i < 15; i++) {
            JsonObject post = new JsonObject();
            post.addProperty("id", String.valueOf(201 + i));
            post.addProperty("tag", "world");
            post.addProperty("title", "Archive story " + (i + 1));
            post.addProperty("body", "<p>Story " + (i + 1) + ".</p>");
            post.addProperty("published_at", i == 14 ? JAN_15_NOON : NOV_28_NOON - i / 2 * DAY);
            root.getAsJsonArray("posts").add(post);
        }
        Files.write(data.resolve("news.json"), root.toString().getBytes(StandardCharsets.UTF_8));
        // A symbolic link serves the seeded images without copying them, and deleting it later
        // removes only the link.
        Files.createSymbolicLink(data.resolve("media"), seeded.resolve("media"));
        server = NewsServer.start(0, data);
        // Every app request in this class goes to this base URL, which is why the error test
        // restarts the server on the same port.
        AppTestSupport.pointAppAt(server.baseUrl());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        // The link and the file go first because Files.delete fails on a directory that is not
        // empty.
        Files.delete(data.resolve("media"));
        Files.delete(data.resolve("news.json"));
        Files.delete(data);
    }

    /** The calendar's cells after the header: a month's name and count, or a year. */
    static List<String> cells(Fragment calendar) throws Exception {
        RecyclerView grid = (RecyclerView) calendar.getView().findViewById(R.id.recycler_view);
        // Position 0 is the header, so more than one item means the archive response is bound. The
        // layout pass then creates the cell views that findViewByPosition reads.
        AppTestSupport.waitFor(() -> grid.getAdapter().getItemCount() > 1);
        AppTestSupport.layout(grid.getRootView());
        List<String> cells = new ArrayList<>();
        for (int i = 1; i < grid.getAdapter().getItemCount(); i++) {
            View cell = grid.getLayoutManager().findViewByPosition(i);
            TextView count = (TextView) cell.findViewById(R.id.calendar_item_counter);
            // Year cells have no counter view, so they read as just the year, such as 2024, while
            // month cells read as name and count, such as November 14.
            cells.add(((TextView) cell.findViewById(R.id.calendar_item_name)).getText() + (count == null ? "" : " " + count.getText()));
        }
        return cells;
    }

    static Fragment openCalendarFromTheFeed(NewsActivity news) throws Exception {
        RecyclerView feed = (RecyclerView) news.findViewById(R.id.recycler_view);
        // The footer is the feed's last row. Idling the main looper lets the click's fragment
        // transaction commit before the lookup by tag.
        ReaderJobTest.row(feed, feed.getAdapter().getItemCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return news.getSupportFragmentManager().findFragmentByTag(CalendarFragment.TAG);
    }

    /** Opens November 2024 from the feed's calendar and waits for its first page. */
    static ArchiveActivity openNovember() throws Exception {
        NewsActivity news = AppTestSupport.startFeed();
        Fragment calendar = openCalendarFromTheFeed(news);
        // Called for its wait and layout; the returned list is not needed.
        cells(calendar);
        RecyclerView grid = (RecyclerView) calendar.getView().findViewById(R.id.recycler_view);
        // Adapter position 6 is November 2024: after the header come May, April, March, the 2024
        // year cell, December, then November.
        ReaderJobTest.click(grid.getLayoutManager().findViewByPosition(6).findViewById(R.id.month_item));
        // The tap only records an intent on the feed activity, so the month screen is built from
        // that intent by hand.
        ArchiveActivity month = Robolectric.buildActivity(ArchiveActivity.class,
                shadowOf(news).getNextStartedActivity()).setup().visible().get();
        // Returning only once the first page is bound lets callers read rows at once.
        AppTestSupport.waitFor(() -> list(month).getAdapter().getItemCount() > 0);
        return month;
    }

    static RecyclerView list(ArchiveActivity month) {
        return (RecyclerView) month.findViewById(R.id.recycler_view);
    }

    /** The view type of each row: 4 a day label, 2 a post, 5 an ad. */
    static String rowTypes(RecyclerView list) {
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each type is a single digit, so the joined string has one character per row.
            types.append(list.getAdapter().getItemViewType(i));
        }
        return types.toString();
    }

    static String title(RecyclerView list, int position) {
        return ((TextView) ReaderJobTest.row(list, position).findViewById(R.id.title_text_view)).getText().toString();
    }

    /**
     * The current year shows only its months, newest first; a past year has a slot for each month,
     * December first, and its months without posts are left out.
     */
    @Test
    public void theFeedsArchiveFooterOpensTheCalendarWithTheServersMonthsAndCounts() throws Exception {
        Fragment calendar = openCalendarFromTheFeed(AppTestSupport.startFeed());
        assertEquals(Arrays.asList("May 5", "April 4", "March 3", "2024", "December 2", "November 14", "January 1"),
                cells(calendar));
        assertTrue(server.requests().contains("GET /archives"));

        // A month's intent reaches its screen as a parcel on a device, and the month keeps its name.
        RecyclerView grid = (RecyclerView) calendar.getView().findViewById(R.id.recycler_view);
        ReaderJobTest.click(grid.getLayoutManager().findViewByPosition(6).findViewById(R.id.month_item));
        // Writing the started intent to a parcel and reading it back runs the marshalling a device
        // does, so the MonthItem extra must survive serialization.
        Parcel parcel = Parcel.obtain();
        shadowOf(calendar.getActivity()).getNextStartedActivity().writeToParcel(parcel, 0);
        // Without rewinding to 0 the read would start past the written data.
        parcel.setDataPosition(0);
        CalendarItem.MonthItem month = (CalendarItem.MonthItem) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("extra_month_id");
        // The parcel goes back to its pool once the extra has been read.
        parcel.recycle();
        assertEquals("November", month.getName());
        assertEquals("2024-11", month.getId());
    }

    /**
     * A label before each day's first post, none between posts of one day, ads passed through;
     * the next page on scrolling near the end, and none after the last.
     */
    @Test
    public void aMonthShowsItsPostsWithDayLabelsAndLoadsTheNextPageUntilTheEnd() throws Exception {
        ArchiveActivity month = openNovember();
        RecyclerView list = list(month);
        // Page one holds posts 1 to 9 and one ad. Labels open the 28th down to the 24th, and the
        // ad sits between posts 5 and 6 of the 26th, so post 6 gets no label of its own.
        assertEquals("422422425242242", rowTypes(list));
        assertEquals("28 November 2024", ((TextView) ReaderJobTest.row(list, 0).findViewById(R.id.label_text)).getText().toString());
        assertEquals("Archive story 1", title(list, 1));
        // Position 4 comes after the first two posts and the 27th's label.
        assertEquals("Archive story 3", title(list, 4));

        ReaderJobTest.row(list, 0);
        // The fling reaches the end of the list, which asks for the second page.
        list.fling(0, 5000);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 15);
        // The eight new rows continue the 24th with post 10 and no label, so labels are decided
        // across the page join. Then come an ad, the 23rd and the 22nd, putting post 14 at
        // position 22.
        assertEquals("42242242524224225422422", rowTypes(list));
        assertEquals("Archive story 14", title(list, 22));
        // Two requests for the month's path, one per page.
        assertEquals(2, Collections.frequency(server.requests(), "GET /archives/2024-11"));

        ReaderJobTest.row(list, 22);
        list.fling(0, 5000);
        Thread.sleep(500); // a request for a third page would be answered by now
        AppTestSupport.waitFor(() -> true);
        // Still two requests and 23 rows after another fling: the second page ended the month, so
        // no third page is asked for.
        assertEquals(2, Collections.frequency(server.requests(), "GET /archives/2024-11"));
        assertEquals(23, list.getAdapter().getItemCount());
    }

    /** The pager gets the month's ids at the tapped post, and back scrolls the list to the last read. */
    @Test
    public void aMonthsPostOpensInThePagerAndBackReturnsToTheLastRead() throws Exception {
        ArchiveActivity month = openNovember();
        RecyclerView list = list(month);
        list.fling(0, 5000);
        // Both pages are loaded before the tap, so the pager gets the whole month.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 23);
        // Row 4 is post 3. Labels take no pager page, so the reader opens at index 2 and its bar
        // reads 3 of 14.
        ReaderJobTest.row(list, 4).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(month).getNextStartedActivityForResult();
        SingleNewsActivity reader = ReaderJobTest.start(opened.intent);
        ViewPager pager = (ViewPager) reader.findViewById(R.id.single_news_pager);
        assertEquals(16, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Archive story 3", ReaderJobTest.text(reader, 1, R.id.news_title));
        assertEquals("3 of 14", ReaderJobTest.text(reader, 0, R.id.article_bar_text));

        // The reader is left on its last page before back, and its result is what moves the list
        // below to post 14 at row 22.
        pager.setCurrentItem(15);
        reader.onBackPressed();
        ReaderJobTest.row(list, 0);
        // Before the result arrives the list is still at the top with no view at row 22, so the
        // later scroll comes from the result.
        assertEquals(null, list.getLayoutManager().findViewByPosition(22));
        // Robolectric does not route a finished activity's result by itself, so the reader's code
        // and data are handed to the month screen here.
        shadowOf(month).receiveResult(opened.intent, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        AppTestSupport.layout(list.getRootView());
        assertEquals("Archive story 14",
                ((TextView) list.getLayoutManager().findViewByPosition(22).findViewById(R.id.title_text_view)).getText().toString());
    }

    @Test
    public void thePagersLastPageOpensTheCalendar() throws Exception {
        SingleNewsActivity reader = ReaderJobTest.openFromFeed(AppTestSupport.startFeed(), 2);
        ViewPager pager = (ViewPager) reader.findViewById(R.id.single_news_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // instantiateItem gives the fragment for the current, last page.
        Fragment last = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        assertTrue(last instanceof OpenArchiveFragment);
        ReaderJobTest.click(last.getView().findViewById(R.id.open_archive_btn));
        Intent next = shadowOf(reader).getNextStartedActivity();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, next).setup().visible().get();
        // The calendar opened from the pager loads the same months, with May 5 as the newest cell.
        assertEquals("May 5", cells(calendar.getSupportFragmentManager().findFragmentByTag(CalendarFragment.TAG)).get(0));
    }

    /** A month without posts, bound to a row that showed another month, opens itself. */
    @Test
    public void aMonthWithoutPostsOpensThatMonth() throws Exception {
        NewsActivity news = AppTestSupport.startFeed();
        Fragment calendar = openCalendarFromTheFeed(news);
        cells(calendar);
        // The grid's data is then replaced with a header and a February 2025 month of count 0, so
        // the row at position 1, which showed May, is rebound.
        RecyclerView grid = (RecyclerView) calendar.getView().findViewById(R.id.recycler_view);
        ((CalendarAdapter) grid.getAdapter()).bindAdapter(Arrays.<CalendarItem>asList(new CalendarItem.HeaderItem(),
                new CalendarItem.MonthItem(1).setId("2025-02").setCount(0)));
        // Laying the grid out again applies the rebinding before the tap.
        AppTestSupport.laidOut(grid);
        ReaderJobTest.click(grid.getLayoutManager().findViewByPosition(1).findViewById(R.id.month_item));
        Intent opened = shadowOf(news).getNextStartedActivity();
        // The tap opens the month now bound to the row, not the one it showed before.
        assertEquals("2025-02", ((CalendarItem.MonthItem) opened.getSerializableExtra("extra_month_id")).getId());
    }

    @Test
    public void aServerErrorShowsTheErrorView() throws Exception {
        // The app points at this server's base URL, so the restart must reuse the port for later
        // tests to reach it.
        int port = server.port();
        server.stop();
        try {
            // With no server the calendar's load fails, so the error view shows and the progress
            // bar hides.
            CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().visible().get();
            AppTestSupport.waitFor(() -> calendar.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, calendar.findViewById(R.id.progress_bar).getVisibility());
            // The month screen is built straight from IntentHelper's intent, since the calendar
            // has no months to tap.
            ArchiveActivity month = Robolectric.buildActivity(ArchiveActivity.class, IntentHelper.getArchiveIntent(calendar,
                    new CalendarItem.MonthItem(10).setId("2024-11").setCount(14))).setup().visible().get();
            AppTestSupport.waitFor(() -> month.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, list(month).getVisibility());
        } finally {
            // Restarting in finally keeps a server up for the remaining tests and for stopServer,
            // which stops this new instance.
            server = NewsServer.start(port, data);
        }
    }
}
