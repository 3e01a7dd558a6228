/*
 * Robolectric tests follow a video from an article's body through the optional ad activity to the
 * player, using a local server shared by the class. bodyVideo finds the clickable frame in the
 * article body. adPlayer sets up AdVideoActivity and returns its VideoView. player consumes the
 * next started intent, checks the URL it carries, builds PlayerActivity and returns the title it
 * shows. The first test taps the video four times, following the ad when it is started next, and
 * then checks that four views reach the server. The second test drives AdVideoActivity directly
 * through completion, a missing ad and a failing ad.
 */
package com.dordarix.android.presenter.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.appunite.appunitevideoplayer.PlayerActivity;
import com.dordarix.android.AppTestSupport;
import com.dordarix.android.R;
import com.dordarix.android.ads.AdsPreferences;
import com.dordarix.android.content.UserPreferences;
import com.dordarix.android.presenter.news.NewsPageFragment;
import com.dordarix.android.presenter.single_news.SingleNewsActivity;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {
    /**
     * Shared by every test; started before the first test and stopped after the last.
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

    /** The article's body video: the frame the body adds for a video element. */
    static View bodyVideo(SingleNewsActivity article) throws Exception {
        // A one-element array lets the lambda hand its find back to the method.
        final View[] video = new View[1];
        AppTestSupport.waitFor(() -> {
            // The body is filled in asynchronously, so each poll lays the whole window out again
            // before searching.
            AppTestSupport.layout(article.getWindow().getDecorView());
            for (Fragment f : article.getSupportFragmentManager().getFragments()) {
                // Each step of the ternary chain yields null when a view is missing or of the
                // wrong kind, and the inner loop then does nothing for that fragment.
                ViewGroup news = f instanceof NewsPageFragment && f.getView() != null ? (ViewGroup) f.getView().findViewById(R.id.news_body) : null;
                ViewGroup body = news != null && news.getChildCount() > 0 && news.getChildAt(0) instanceof ViewGroup ? (ViewGroup) news.getChildAt(0) : null;
                for (int i = 0; body != null && i < body.getChildCount(); i++) {
                    // If several frames have click listeners, the last one found is kept.
                    if (body.getChildAt(i) instanceof FrameLayout && body.getChildAt(i).hasOnClickListeners()) {
                        video[0] = body.getChildAt(i);
                    }
                }
            }
            return video[0] != null;
        });
        return video[0];
    }

    /** Starts the ad activity as the system would and returns the VideoView it plays the ad in. */
    static VideoView adPlayer(ActivityController<AdVideoActivity> ad) {
        ad.setup();
        // Takes the first child of the content view's first child as the VideoView; any other
        // layout makes this cast throw.
        return (VideoView) ((ViewGroup) ((ViewGroup) ad.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    /** The player the activity started, checked to play url, and the title it shows. */
    static String player(Activity from, String url) {
        // getNextStartedActivity consumes the intent, so each call checks the start that followed
        // the previous check.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(url, next.getStringExtra(PlayerActivity.EXTRA_URL));
        Activity player = Robolectric.buildActivity(PlayerActivity.class, next).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        // Checks the URI the player's VideoView was actually given, not only the extra in the
        // intent.
        assertEquals(url, shadowOf((VideoView) screen.getChildAt(0)).getVideoURIString());
        return ((TextView) screen.getChildAt(1)).getText().toString();
    }

    @Test
    public void tappingAnArticlesVideoPlaysItAfterTheAdEveryThirdTimeAndTheViewsAreUploaded() throws Exception {
        // Waits until the ad campaign has been fetched and stored before the first tap.
        AdsPreferences ads = new AdsPreferences(RuntimeEnvironment.getApplication(), new Gson());
        AppTestSupport.waitFor(() -> ads.getCampaignResponse() != null);
        // Baseline count, so the final check looks only at the four views added by this test,
        // whatever earlier tests sent.
        int views = server.counters().getOrDefault("video_view:102", 0);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SingleNewsActivity.class)
                .putExtra("com.appunite.pcl.widget.EXTRA_GUID", "102");
        ActivityController<SingleNewsActivity> article = Robolectric.buildActivity(SingleNewsActivity.class, open).setup().visible();
        View video = bodyVideo(article.get());
        String url = server.baseUrl() + "media/clip.mp4";
        StringBuilder shown = new StringBuilder();
        for (int tap = 0; tap < 4; tap++) {
            video.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Activity from = article.get();
            // peek leaves the intent queued so that either the ad branch or player() can still
            // consume it.
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next.getComponent().getClassName().equals(AdVideoActivity.class.getName())) {
                ActivityController<AdVideoActivity> ad = Robolectric.buildActivity(AdVideoActivity.class, shadowOf(from).getNextStartedActivity());
                VideoView adView = adPlayer(ad);
                // The campaign's video ad (the stand-in server's one is the same clip).
                assertEquals(url, shadowOf(adView).getVideoURIString());
                // While the ad plays, nothing else is started; the player intent comes only after
                // completion.
                assertNull(shadowOf(ad.get()).getNextStartedActivity());
                shadowOf(adView).getOnCompletionListener().onCompletion(null);
                assertTrue(ad.get().isFinishing());
                // After the ad, the player is started from the ad activity, so player() must read
                // that activity's started intents.
                from = ad.get();
                shown.append("ad, ");
            }
            shown.append(player(from, url)).append("; ");
        }
        // The ad comes on taps one and four: every third opening after an ad gets the ad again.
        assertEquals("ad, The winning goal; The winning goal; The winning goal; ad, The winning goal; ", shown.toString());
        article.pause().stop().destroy();
        // The count reaches the server asynchronously after the article is destroyed, so the test
        // polls for four more views, one per tap.
        AppTestSupport.waitFor(() -> server.counters().getOrDefault("video_view:102", 0) == views + 4);
    }

    /** The ad plays before the video, or hands over at once when there is no video ad or it fails; every opening counts. */
    @Test
    public void theAdActivityHandsTheVideoOnAndMovesTheCounter() throws Exception {
        UserPreferences prefs = new UserPreferences(RuntimeEnvironment.getApplication());
        Context app = RuntimeEnvironment.getApplication();
        // Precondition: with the preferences in their current state, the next video is due an ad.
        assertTrue(prefs.shouldShowVideoAd());
        ActivityController<AdVideoActivity> ad = Robolectric.buildActivity(AdVideoActivity.class,
                AdVideoActivity.newIntent(app, "http://h/video.mp4", "http://h/ad.mp4", "Title"));
        VideoView adView = adPlayer(ad);
        assertEquals("http://h/ad.mp4", shadowOf(adView).getVideoURIString());
        shadowOf(adView).getOnCompletionListener().onCompletion(null);
        assertEquals("Title", player(ad.get(), "http://h/video.mp4"));
        // A completed ad clears the flag, so the next opening would go straight to the video.
        assertFalse(prefs.shouldShowVideoAd());

        // With a null ad URL the activity finishes during setup and starts the player at once.
        AdVideoActivity noAd = Robolectric.buildActivity(AdVideoActivity.class,
                AdVideoActivity.newIntent(app, "http://h/video.mp4", null, "Title")).setup().get();
        assertTrue(noAd.isFinishing());
        assertEquals("Title", player(noAd, "http://h/video.mp4"));

        ActivityController<AdVideoActivity> failing = Robolectric.buildActivity(AdVideoActivity.class,
                AdVideoActivity.newIntent(app, "http://h/video.mp4", "http://h/ad.mp4", "Title"));
        // An error from the ad player (what 1, extra 0) hands over to the video just as completion
        // does.
        shadowOf(adPlayer(failing)).getOnErrorListener().onError(null, 1, 0);
        assertEquals("Title", player(failing.get(), "http://h/video.mp4"));
        // Counting openings since the first ad, the no-ad one, the failing one and the recreated
        // one make three, so an ad is due again.
        failing.recreate();
        assertTrue(prefs.shouldShowVideoAd());
    }
}
