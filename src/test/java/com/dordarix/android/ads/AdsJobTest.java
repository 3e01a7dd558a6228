/*
 * Robolectric tests run the app against a local NewsServer to check its ad campaigns. They cover
 * the start, which fetches and stores the campaigns and saves their images, the feed rows, article
 * asides, pager pages and footer that show ads and open their links on tap, the picks the ads
 * presenter hands its subscribers, and the view statistics the server receives. One server serves
 * the whole class, so each test reads request lists and counters before it acts and compares them
 * after. Most tests first wait for the saved ad images, then build activities, lay them out and
 * poll until the wanted view is shown. The link a tap opened is read from the next started
 * activity's VIEW intent.
 */
package com.dordarix.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dordarix.android.AppTestSupport;
import com.dordarix.android.R;
import com.dordarix.android.adapter.NewsAdapter;
import com.dordarix.android.ads.model.CampaignResponse;
import com.dordarix.android.api.StatisticsPresenter;
import com.dordarix.android.api.model.CampaignAdStatistic;
import com.dordarix.android.content.UserPreferences;
import com.dordarix.android.helper.Util;
import com.dordarix.android.helper.image.ImageUtil;
import com.dordarix.android.presenter.ads.AdPageFragment;
import com.dordarix.android.presenter.calendar.CalendarActivity;
import com.dordarix.android.presenter.news.NewsActivity;
import com.dordarix.android.presenter.news.NewsPageFragment;
import com.dordarix.android.presenter.single_news.SingleNewsActivity;
import com.dordarix.android.worker.ImageWorker;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import rx.Subscription;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class AdsJobTest {
    /**
     * The link every regular ad opens; feed, aside and pager taps must start a VIEW intent with
     * exactly this string.
     */
    private static final String OFFER = "https://example.org/offer";
    /**
     * The link the footer ad opens, as checked on the calendar and feed screens.
     */
    private static final String FOOTER = "https://example.org/footer";
    /**
     * Started once before the class and stopped after it, so its requests and counters carry over
     * between tests; tests compare against values read before they act.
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
     * True once the image for this url path and id is on disk; the file name comes from
     * Util.getFileName on the full server url and id, and the suffix is appended after it, e.g.
     * "square" for a1's square image.
     */
    private static boolean saved(String path, String id, String suffix) {
        return ImageUtil.getFile(RuntimeEnvironment.getApplication(),
                Util.getFileName(server.baseUrl() + path, id) + suffix).exists();
    }

    /** The app's start fetches the campaigns and saves each one's images, square ones with AdsDao's suffix. */
    private static void waitForAdImages() throws Exception {
        // Polls until all five files exist: a1 wide and square, a2 one poster, a3 footer and
        // square.
        AppTestSupport.waitFor(() -> saved("media/ad-wide.png", "a1", "") && saved("media/ad-square.png", "a1", "square")
                && saved("media/poster.jpg", "a2", "")
                && saved("media/ad-footer.png", "a3", "") && saved("media/ad-square.png", "a3", "square"));
    }


    /**
     * Lays out the whole window so views have sizes and a shown state, which RecyclerView needs
     * before it binds rows.
     */
    private static void layout(Activity activity) {
        AppTestSupport.layout(activity.getWindow().getDecorView());
    }

    private static NewsActivity startFeed() throws Exception {
        // Written before the activity is built, so it is already in the preferences when
        // NewsActivity starts.
        new UserPreferences(RuntimeEnvironment.getApplication()).edit().setAccountVersion(2).commit();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().visible().get();
        RecyclerView list = (RecyclerView) news.findViewById(R.id.recycler_view);
        // More than ten items must be loaded before the ad-slot scan and position lookups that
        // callers make.
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 10);
        return news;
    }

    /** The image of the feed's first ad slot, once its row is on screen. */
    private static ImageView feedAd(NewsActivity news) throws Exception {
        RecyclerView list = (RecyclerView) news.findViewById(R.id.recycler_view);
        int ad = 0;
        // Walks positions from 0 to the first row of the ad view type; the scan reads the list
        // startFeed has already loaded.
        while (list.getAdapter().getItemViewType(ad) != NewsAdapter.AD_TYPE) {
            ad++;
        }
        // Scrolling only asks for the position; its holder exists after a layout pass, so the wait
        // below lays out on every poll.
        list.scrollToPosition(ad);
        // Copied into an effectively final local so the lambda can capture it.
        final int row = ad;
        AppTestSupport.waitFor(() -> {
            layout(news);
            return list.findViewHolderForAdapterPosition(row) != null;
        });
        return (ImageView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.image_view);
    }

    private static String opened(Activity activity) {
        // Runs the main looper's pending work so the click's startActivity has happened before the
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Taking the next started activity also removes it from the shadow's queue, so each call
        // sees a new start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static View footer(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static StatisticsPresenter statistics() throws Exception {
        // Reads the application's private statisticsPresenter field, so the test acts on the same
        // instance the app uses.
        return ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "statisticsPresenter");
    }

    private static int count(String counter) {
        // A counter the server never bumped reads as 0.
        return server.counters().getOrDefault(counter, 0);
    }

    @Test
    public void startSavesTheCampaignsOnceAndTheFeedsAdSlotShowsARegularAd() throws Exception {
        waitForAdImages();
        // The saved response is read back as a raw JSON string, so ids are checked in their quoted
        // form.
        String stored = new AdsPreferences(RuntimeEnvironment.getApplication(), new Gson()).getCampaignResponse();
        assertTrue(stored.contains("\"a1\"") && stored.contains("\"a2\"") && stored.contains("\"a3\"") && !stored.contains("\"a4\""));
        // Fetches made so far; the last assert shows that opening the feed and using its ads added
        // none.
        int fetches = Collections.frequency(server.requests(), "GET /campaign_ads");

        NewsActivity news = startFeed();
        ImageView ad = feedAd(news);
        // The slot is tapped only once it is visible and its image has loaded.
        AppTestSupport.waitWhileTimePasses(() -> ad.getVisibility() == View.VISIBLE && ad.getDrawable() != null);
        ad.performClick();
        assertEquals(OFFER, opened(news));
        AppTestSupport.waitWhileTimePasses(() -> footer(news, R.id.footer_image_view).isShown());
        // The same count as before the feed opened: the feed and footer reused the saved
        // campaigns.
        assertEquals(fetches, Collections.frequency(server.requests(), "GET /campaign_ads"));
    }

    @Test
    public void theFooterAdShowsUnderAScreenOpensClosesComesBackOnResumeAndItsViewsAreUploaded() throws Exception {
        waitForAdImages();
        // Snapshot taken before the screen opens, so counts left by earlier tests are subtracted
        // below.
        Map<String, Integer> before = server.counters();
        ActivityController<CalendarActivity> calendar = Robolectric.buildActivity(CalendarActivity.class).setup().visible();
        Activity screen = calendar.get();
        // The same ImageView is reused for each of the four showings.
        ImageView image = (ImageView) footer(screen, R.id.footer_image_view);
        // Each showing picks the footer ad anew and its square or wide image at random.
        for (int shown = 0; shown < 4; shown++) {
            AppTestSupport.waitWhileTimePasses(() -> image.isShown() && image.getDrawable() != null);
            image.performClick();
            assertEquals(FOOTER, opened(screen));
            // Closing hides the whole footer container, not just its image.
            footer(screen, R.id.footer_ad_close).performClick();
            assertEquals(View.GONE, footer(screen, R.id.footer_ad).getVisibility());
            // Pausing and resuming brings the footer back for the next round.
            calendar.pause().resume();
        }
        calendar.pause().stop().destroy();
        // Waits until the server has counted one more upload than before the screen opened.
        AppTestSupport.waitFor(() -> server.counters().getOrDefault("statistics_upload", 0) > before.getOrDefault("statistics_upload", 0));
        // One view for the ad picked when the view was made and one for each resume.
        assertEquals(6, server.counters().get("ad_view:a3") - before.getOrDefault("ad_view:a3", 0));
    }

    @Test
    public void anArticlesAsideAndThePagersAdSlotShowARegularAd() throws Exception {
        waitForAdImages();
        NewsActivity news = startFeed();
        layout(news);
        ((RecyclerView) news.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SingleNewsActivity article = Robolectric.buildActivity(SingleNewsActivity.class,
                shadowOf(news).getNextStartedActivity()).setup().visible().get();
        // A one-element array lets the polling lambda hand the found view out.
        final ImageView[] aside = new ImageView[1];
        AppTestSupport.waitWhileTimePasses(() -> {
            layout(article);
            for (Fragment page : article.getSupportFragmentManager().getFragments()) {
                // Only the page marked menu-visible is taken, the one the pager has current, not
                // its kept neighbours.
                if (page instanceof NewsPageFragment && page.isMenuVisible() && page.getView() != null) {
                    RecyclerView rows = (RecyclerView) page.getView().findViewById(R.id.recycler_view);
                    // Scrolls down so the row holding the body is bound before it is looked up.
                    rows.scrollToPosition(2);
                    layout(article);
                    View body = rows.findViewById(R.id.news_body);
                    aside[0] = body == null ? null : (ImageView) body.findViewById(R.id.ad_image_view);
                }
            }
            return aside[0] != null && aside[0].isShown() && aside[0].getDrawable() != null;
        });
        ((View) aside[0].getParent()).performClick();
        assertEquals(OFFER, opened(article));

        // The feed's sixth slot is an ad slot: the pager shows it as a full-page ad.
        for (int page = 0; page < 5; page++) {
            // Five moves from the first page reach index 5, the sixth slot.
            article.moveToNextPage();
        }
        assertEquals(5, ((ViewPager) article.findViewById(R.id.single_news_pager)).getCurrentItem());
        final ImageView[] pageAd = new ImageView[1];
        AppTestSupport.waitWhileTimePasses(() -> {
            layout(article);
            for (Fragment page : article.getSupportFragmentManager().getFragments()) {
                // Any AdPageFragment with a view is taken; when several exist, the last one in the
                // manager's list wins.
                if (page instanceof AdPageFragment && page.getView() != null) {
                    pageAd[0] = (ImageView) page.getView().findViewById(R.id.ad_image_view);
                }
            }
            return pageAd[0] != null && pageAd[0].isShown() && pageAd[0].getDrawable() != null;
        });
        pageAd[0].performClick();
        assertEquals(OFFER, opened(article));
    }

    /** Ad slots take only regular ads, the footer only footer ads. */
    @Test
    public void eachPlaceTakesOnlyItsOwnKindOfCampaign() throws Exception {
        waitForAdImages();
        AdsPreferences ads = new AdsPreferences(RuntimeEnvironment.getApplication(), new Gson());
        // Renames every regular_ad type in the saved response to video_ad, so no regular campaign
        // remains while footer ads stay; it is saved before the feed opens.
        ads.saveCampaignResponse(ads.getCampaignResponse().replace("\"regular_ad\"", "\"video_ad\""));
        NewsActivity news = startFeed();
        ImageView ad = feedAd(news);
        AppTestSupport.waitWhileTimePasses(() -> footer(news, R.id.footer_image_view).isShown());
        footer(news, R.id.footer_image_view).performClick();
        assertEquals(FOOTER, opened(news));
        // The ad slot gets no image, since no regular campaign is left.
        assertNull(ad.getDrawable());
    }

    /** Each refresh, each showing of the footer and each saved response gives every subscriber one pick. */
    @Test
    public void refreshesAndFooterTogglesLeaveOnePickPerResponse() throws Exception {
        waitForAdImages();
        AdsPreferences ads = new AdsPreferences(RuntimeEnvironment.getApplication(), new Gson());
        String stored = ads.getCampaignResponse();
        // A separate presenter on the same preferences and the app's statistics presenter, with a
        // Gson that maps snake_case JSON keys to camelCase fields.
        AdsPresenter presenter = new AdsPresenter(new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create(),
                ads, statistics());
        List<CampaignResponse.CampaignsElement> regular = new ArrayList<>(), footerAds = new ArrayList<>();
        Subscription regularSubscription = presenter.regularAdObservable().subscribe(regular::add);
        Subscription footerSubscription = presenter.footerAdObservable().subscribe(footerAds::add);
        presenter.refreshObserver().onNext(null);
        presenter.refreshObserver().onNext(null);
        // Worked count: one pick on subscribing plus one for each of the two refreshes, 1 + 2 = 3,
        // for both streams.
        assertEquals(3, regular.size());
        assertEquals(3, footerAds.size());
        // The trailing space makes a different string, so it is a new saved response: one more
        // pick each, 3 to 4.
        ads.saveCampaignResponse(stored + " ");
        assertEquals(4, regular.size());
        assertEquals(4, footerAds.size());

        presenter.hideFooterObserver().onNext(false);
        presenter.hideFooterObserver().onNext(true);
        presenter.hideFooterObserver().onNext(true);
        // These three footer events add two footer picks, 4 to 6, while regular picks stay at 4.
        assertEquals(6, footerAds.size());
        presenter.hideFooterObserver().onNext(false);
        ads.saveCampaignResponse(stored);
        // With the footer shown again and the first response saved back, regular picks rise to 5
        // while footer picks stay at 6.
        assertEquals(5, regular.size());
        assertEquals(6, footerAds.size());
        // Ends both subscriptions so this presenter stops feeding the lists.
        regularSubscription.unsubscribe();
        footerSubscription.unsubscribe();
    }

    /** A view recorded while a report is on its way is not cleared by that report's reply, and goes with the next one. */
    @Test
    public void aViewAddedWhileAReportIsUnderwayGoesWithTheNextReport() throws Exception {
        waitForAdImages();
        StatisticsPresenter statistics = statistics();
        // Baselines for the upload count and a1's views before this test reports.
        int uploads = count("statistics_upload"), views = count("ad_view:a1");
        statistics.sendStatisticReport();
        // A ten-second cap on the busy wait below.
        long end = System.currentTimeMillis() + 10000;
        while (count("statistics_upload") == uploads && System.currentTimeMillis() < end) {
            Thread.sleep(20); // the main looper stays paused, so the reply waits
        }
        // Recorded after the server has counted the first upload but before the app has handled
        // its reply.
        statistics.addCampaignAd(new CampaignAdStatistic("c1", "a1"));
        // The condition holds at once, so only the helper's own single pass runs before the second
        // report.
        AppTestSupport.waitFor(() -> true);
        statistics.sendStatisticReport();
        // Both reports reach the server, two uploads in all.
        AppTestSupport.waitFor(() -> count("statistics_upload") == uploads + 2);
        // Exactly one more view of a1, the one added while the first report was underway.
        assertEquals(views + 1, count("ad_view:a1"));
    }

    /** An image save that fails with an unchecked error frees its file name for the next save. */
    @Test
    public void aFailedImageSaveLetsTheNextSaveOfThatFileRun() throws Exception {
        ImageWorker worker = new ImageWorker();
        // A task for the file name a1 that throws an unchecked error.
        worker.submit(() -> { throw new IllegalStateException("no image"); }, "a1");
        CountDownLatch saved = new CountDownLatch(1);
        // Resubmits a countdown under the same name on every poll until one runs; the latch
        // reaching zero shows the failed save freed the name.
        AppTestSupport.waitFor(() -> {
            worker.submit(saved::countDown, "a1");
            return saved.getCount() == 0;
        });
    }
}
