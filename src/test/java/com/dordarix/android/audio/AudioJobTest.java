/*
 * Robolectric tests of article audio against the local server. Tapping the audio row in a post's
 * body starts AudioService, whose play state shows in the audio bar, in the row, and in a
 * notification while the app is in the background. Since Robolectric starts no services, tap
 * forwards every startService intent to a ServiceController it keeps, creating one on the first
 * intent and dropping it when the service stops itself. Playback time moves only when the main
 * looper is idled for a span, which advances Robolectric's player through a clip whose length is
 * registered before each test. Icons are compared by the drawable resource they were created from.
 */
package com.dordarix.android.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dordarix.android.AppTestSupport;
import com.dordarix.android.R;
import com.dordarix.android.presenter.news.NewsPageFragment;
import com.dordarix.android.presenter.single_news.SingleNewsActivity;
import com.dordarix.android.view.timer.TimerImageView;
import com.dordarix.android.view.timer.TimerSeekBar;
import com.dordarix.android.view.timer.TimerTextView;

import java.net.URL;
import java.time.Duration;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class AudioJobTest {
    /**
     * Started once for the class and stopped after it.
     */
    private static NewsServer server;
    /**
     * Null while no service runs; tap creates it on the first started intent and clears it once
     * the service has stopped itself.
     */
    private ServiceController<AudioService> service;
    /**
     * Set by openArticle, which every test calls first.
     */
    private ActivityController<SingleNewsActivity> article;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * No song is current (the track is kept in static fields), and Robolectric's player is told the
     * clip's length, read from the served file as a device would.
     */
    @Before
    public void describeTheClip() throws Exception {
        new AudioController().stopPlayer();
        String song = server.baseUrl() + "media/tone.wav";
        AudioFileFormat format = AudioSystem.getAudioFileFormat(new URL(song));
        // Length in ms is 1000 × frames / frame rate, e.g. 44100 frames at 44100 Hz give 1000 ms;
        // multiplying in long before dividing keeps the product from overflowing and the result
        // from rounding down to whole seconds.
        int duration = (int) (1000L * format.getFrameLength() / (long) format.getFormat().getFrameRate());
        // Registered under the same data source the app's player will open, with a preparation
        // delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(song)),
                new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    /**
     * Depth-first search from root, root included, returning the first view of the given type;
     * null when there is none.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // The loop condition also checks for a ViewGroup, so a leaf view runs no iterations.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens post 101 and waits for its body's audio row. */
    private void openArticle() throws Exception {
        // Post 101 is passed under the extra key the activity reads its id from.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SingleNewsActivity.class)
                .putExtra("com.appunite.pcl.widget.EXTRA_GUID", "101");
        article = Robolectric.buildActivity(SingleNewsActivity.class, open).setup().visible();
        // The body is drawn again once the fetched post has been stored: wait until it stays.
        final View[] shown = new View[1];
        final long[] since = new long[1];
        // Each poll notes when the found button instance last changed and succeeds once a non-null
        // button has stayed the same for over 500 ms.
        AppTestSupport.waitFor(() -> {
            View now = audio(TimerImageView.class);
            if (now != shown[0]) {
                shown[0] = now;
                since[0] = System.currentTimeMillis();
            }
            return now != null && System.currentTimeMillis() - since[0] > 500;
        });
    }

    /** A view of the audio row in the article's body as it is on screen now. */
    private <T extends View> T audio(Class<T> type) {
        // Lays out first, so the fragments' views are current before they are searched.
        AppTestSupport.layout(article.get().getWindow().getDecorView());
        for (Fragment page : article.get().getSupportFragmentManager().getFragments()) {
            // Only news pages that have a view are searched, and only inside their body.
            View body = page instanceof NewsPageFragment && page.getView() != null ? page.getView().findViewById(R.id.news_body) : null;
            TimerImageView button = body == null ? null : find(body, TimerImageView.class);
            if (button != null) {
                // Searching from the button's parent keeps the seek bar and timer text to the same
                // row as the button.
                return find((View) button.getParent(), type);
            }
        }
        return null;
    }

    /** Taps a view and hands the intents the app sent with startService to the service, as the system would. */
    private void tap(View view) {
        view.performClick();
        Intent intent;
        // Drains every service start the click made, handing each intent to the same controller in
        // order.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(AudioService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 1);
            // A service that stopped itself is destroyed and forgotten, so the next start builds a
            // fresh one.
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
        }
        // Then runs the main-looper work the service posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void play(long millis) {
        // Moves the main looper's clock forward, which advances the player's position and fires
        // callbacks due within the span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int icon(View button) {
        return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
    }

    private String bar(int id) {
        return ((TextView) article.get().findViewById(id)).getText().toString();
    }

    private static Notification shownNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Null when the service has no notification posted under its id.
        return shadowOf(manager).getNotification(AudioService.NOTIFICATION_ID);
    }

    /** The app learns that it went to the background or came back half a second after the change. */
    private static void halfASecondLater() throws InterruptedException {
        // Both real time and the looper's clock are moved past the half second, 600 ms each, so
        // the delayed check runs on whichever clock it waits on.
        Thread.sleep(600);
        play(600);
    }

    @Test
    public void tappingAnArticlesAudioPlaysItWithTheBarAndTheNotification() throws Exception {
        openArticle();
        tap(audio(TimerImageView.class));
        assertEquals("Interview with the engineer", bar(R.id.audio_bar_title));
        assertEquals("Lena Dahl", bar(R.id.audio_bar_author));
        // 400 ms of the clip play before the bar button pauses it.
        play(400);
        View button = article.get().findViewById(R.id.audio_bar_btn);
        tap(button);
        assertEquals(R.drawable.article_audio_play, icon(button));

        // Sending the article to the background makes the service show its notification, which
        // names the song and reopens post 101 in SingleNewsActivity.
        article.pause().stop();
        halfASecondLater();
        Notification notification = shownNotification();
        assertEquals("Interview with the engineer", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent back = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SingleNewsActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("101", back.getStringExtra("com.appunite.pcl.widget.EXTRA_GUID"));
        // Back in the foreground, the notification goes away after the same delay.
        article.start().resume();
        halfASecondLater();
        assertNull(shownNotification());

        tap(button);
        assertEquals(R.drawable.article_audio_pause, icon(button));
        // Worked check: 400 ms played, and progress / 10 == 4 means progress 40 to 49, so the
        // pause kept the position through the background trip.
        assertEquals(4, ((SeekBar) article.get().findViewById(R.id.audio_bar_seekbar)).getProgress() / 10);
        assertEquals(4, audio(TimerSeekBar.class).getProgress() / 10);
        // The total reads 0:01, the one-second clip.
        assertEquals("0:00 / 0:01", bar(R.id.audio_bar_timer));

        tap(article.get().findViewById(R.id.audio_bar_close));
        // Closing stops the service, so tap has dropped its controller.
        assertNull(service);
        assertNull(article.get().getSupportFragmentManager().findFragmentByTag("audio_bar_fragment"));
        assertEquals("", audio(TimerTextView.class).getText().toString());
    }

    /** The article's own button pauses and resumes the song it started; the song's end stops it all. */
    @Test
    public void theArticlesButtonTogglesItsSongAndTheEndStopsIt() throws Exception {
        openArticle();
        tap(audio(TimerImageView.class));
        View barButton = article.get().findViewById(R.id.audio_bar_btn);
        // 300 ms played, then the row's own button pauses; both the row and the bar show the play
        // icon.
        play(300);
        tap(audio(TimerImageView.class));
        assertEquals(R.drawable.article_audio_play, icon(audio(TimerImageView.class)));
        assertEquals(R.drawable.article_audio_play, icon(barButton));
        // 300 ms pass while paused, then resuming flips both icons back to pause.
        play(300);
        tap(audio(TimerImageView.class));
        assertEquals(R.drawable.article_audio_pause, icon(audio(TimerImageView.class)));
        assertEquals(R.drawable.article_audio_pause, icon(barButton));
        SeekBar progress = (SeekBar) article.get().findViewById(R.id.audio_bar_seekbar);
        int resumedAt = progress.getProgress();
        // Progress / 10 == 3: the paused 300 ms added nothing.
        assertEquals(3, resumedAt / 10);
        // The player reports its progress each second from the start, the next time near 700 ms into the clip.
        play(400);
        // Worked number: from about 30, the update near 700 ms lifts progress past 60.
        assertTrue(progress.getProgress() > resumedAt + 30);

        // 1000 ms more runs past the clip's end: the bar fragment is removed and the row's
        // progress and timer are reset.
        play(1000);
        assertNull(article.get().getSupportFragmentManager().findFragmentByTag("audio_bar_fragment"));
        assertEquals(0, audio(TimerSeekBar.class).getProgress());
        assertEquals("", audio(TimerTextView.class).getText().toString());
        // Tapping the row again starts the song anew and brings the bar back.
        tap(audio(TimerImageView.class));
        assertEquals("Interview with the engineer", bar(R.id.audio_bar_title));
        tap(article.get().findViewById(R.id.audio_bar_close));
    }

    /**
     * A call takes the audio focus for a while: the bar shows the pause and, once the focus is back,
     * the play again with the timer where the song resumed. The ended service gives the focus and
     * the app back.
     */
    @Test
    public void aCallPausesAndResumesTheSongAndTheEndedServiceLetsGo() throws Exception {
        openArticle();
        tap(audio(TimerImageView.class));
        View button = article.get().findViewById(R.id.audio_bar_btn);
        play(300);
        AudioService playing = service.get();
        // The listener from the service's last focus request, so the test can play the system's
        // part in a call.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(playing.mAudioManager).getLastAudioFocusRequest().listener;
        // A transient loss pauses playback, and the bar shows the play icon.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(R.drawable.article_audio_play, icon(button));
        play(800);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(R.drawable.article_audio_pause, icon(button));
        // 800 ms passed during the loss, yet progress / 10 is still 3, so the song stayed paused
        // until the focus came back.
        assertEquals(3, ((SeekBar) article.get().findViewById(R.id.audio_bar_seekbar)).getProgress() / 10);

        tap(article.get().findViewById(R.id.audio_bar_close));
        // Closing abandons the focus with the service itself as the listener.
        assertSame(playing, shadowOf(playing.mAudioManager).getLastAbandonedAudioFocusListener());
        // The application's mListener field is null once the service has ended.
        assertNull(ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mListener"));
    }
}
