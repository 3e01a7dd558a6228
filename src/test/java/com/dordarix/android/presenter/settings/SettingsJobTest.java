/*
 * Robolectric tests of the Settings screen, reached from the feed's menu and run against one
 * NewsServer for the class. openSettings opens the menu, taps Settings and waits for the profile
 * load's progress bar to go, and save taps Save and then waits for a new "PATCH /registered_user"
 * and for the bar to go. serverProfile reads the profile straight from the server with the stored
 * auth token, so the tests check what the server holds and not only what the screen shows. The
 * avatar tests share uploadAvatar, which grants storage permission, picks a picture through
 * AccountJobTest.pickPicture and waits until the server's profile names the new avatar.
 * ShadowViewToast gives each text toast a view.
 */
package com.dordarix.android.presenter.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dordarix.android.AppTestSupport;
import com.dordarix.android.R;
import com.dordarix.android.content.UserPreferences;
import com.dordarix.android.presenter.news.NewsActivity;
import com.dordarix.android.presenter.welcome.AccountJobTest;
import com.dordarix.android.presenter.welcome.WelcomeActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.NewsServer;

/**
 * Settings, opened from the feed's menu by the server's seeded reader (Demo Reader, weekly
 * newsletter).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsJobTest.ShadowViewToast.class)
public class SettingsJobTest {
    /**
     * Shared by every test in the class, so a profile change saved in one test is what the next
     * test loads.
     */
    private static NewsServer server;

    /** Robolectric's text toast has no view; the platform gives one to apps targeting below 30. */
    @Implements(Toast.class)
    public static class ShadowViewToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // Builds the toast through Robolectric's shadow, then gives it a TextView, so code
            // that reads the toast's view gets one instead of none.
            Toast toast = ShadowToast.makeText(context, text, duration);
            toast.setView(new TextView(context));
            return toast;
        }
    }

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Taps action_btn to open the menu, then menu_settings, running the main looper after each tap
     * so it takes effect; it returns once the progress bar exists and is hidden, which the tests
     * take as the end of the profile load.
     */
    private static NewsActivity openSettings() throws Exception {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().visible().get();
        news.findViewById(R.id.action_btn).performClick();
        idle(0);
        news.findViewById(R.id.menu_settings).performClick();
        idle(0);
        // The bar must exist first: before the Settings view is added, findViewById gives null for
        // it.
        AppTestSupport.waitFor(() -> news.findViewById(R.id.settings_progress_bar) != null
                && news.findViewById(R.id.settings_progress_bar).getVisibility() != View.VISIBLE);
        return news;
    }

    /**
     * Runs the main looper's tasks that fall due within the given time; idle(0) runs only those
     * already due.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(NewsActivity news, int id) {
        return ((TextView) news.findViewById(id)).getText().toString();
    }

    /**
     * Sends GET registered_user with the X-Auth-Token header; the \A delimiter makes next() return
     * the whole body as one string.
     */
    private static String serverProfile() throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(server.baseUrl() + "registered_user").openConnection();
        get.setRequestProperty("X-Auth-Token", new UserPreferences(RuntimeEnvironment.getApplication()).getAuthToken());
        return new Scanner(get.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private static void save(NewsActivity news) throws Exception {
        // Counting PATCH requests before the tap lets the wait tell this save apart from earlier
        // ones.
        int patches = Collections.frequency(server.requests(), "PATCH /registered_user");
        news.findViewById(R.id.settings_btn_save).performClick();
        AppTestSupport.waitFor(() -> Collections.frequency(server.requests(), "PATCH /registered_user") > patches
                && news.findViewById(R.id.settings_progress_bar).getVisibility() != View.VISIBLE);
    }

    /**
     * Taps the avatar field and clicks the given item of the newest dialog; the avatar tests use 0
     * to pick a picture and 1 to clear the avatar.
     */
    private static void chooseAvatarItem(NewsActivity news, int which) {
        news.findViewById(R.id.settings_edit_avatar).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item is clicked with a null view, using the same number for position and id.
        dialog.getListView().performItemClick(null, which, which);
        idle(0);
    }

    @Test
    public void profileLoadsAndSavedChangesReachTheServerAndShowAfterAReload() throws Exception {
        AppTestSupport.signIn();
        NewsActivity news = openSettings();
        assertEquals("Demo Reader", text(news, R.id.settings_et_your_full_name));
        assertEquals("reader@example.org", text(news, R.id.settings_et_your_email_address));
        assertEquals(news.getString(R.string.settings_newsletter_weekly), text(news, R.id.settings_newsletter_notifications_chosen_option));

        ((EditText) news.findViewById(R.id.settings_et_your_full_name)).setText("Dana Reader");
        news.findViewById(R.id.settings_notifications).performClick();
        idle(700);
        news.findViewById(R.id.settings_notifications_only_breaking_news).performClick();
        news.findViewById(R.id.settings_newsletter_notifications).performClick();
        idle(700);
        news.findViewById(R.id.settings_newsletter_none).performClick();
        idle(0);
        save(news);
        String profile = serverProfile();
        // Passing the profile as the assertion's message shows the server's JSON when a field
        // differs.
        assertTrue(profile, profile.contains("\"full_name\":\"Dana Reader\"") && profile.contains("\"newsletter_settings\":\"none\"")
                && profile.contains("\"notification_settings\":\"breaking_news\""));

        // A fresh NewsActivity loads the profile again from the server, so the fields show what
        // was saved and not what was typed.
        NewsActivity reloaded = openSettings();
        assertEquals("Dana Reader", text(reloaded, R.id.settings_et_your_full_name));
        assertEquals(news.getString(R.string.settings_notifications_only_breaking_news), text(reloaded, R.id.settings_notifications_chosen_option));
        assertEquals(news.getString(R.string.settings_newsletter_none), text(reloaded, R.id.settings_newsletter_notifications_chosen_option));
    }

    @Test
    public void fieldChecksAndTheServersFieldErrorsShowOnTheirFields() throws Exception {
        AppTestSupport.signIn();
        NewsActivity news = openSettings();
        // A field error must stop the save before any PATCH, so the count after three rejected
        // saves must equal this one.
        int patches = Collections.frequency(server.requests(), "PATCH /registered_user");
        // Each call sets name and email, taps Save and returns the error of the given
        // TextInputLayout: an empty name, an empty email, and "reader@", which has nothing after
        // the @.
        assertEquals(news.getString(R.string.no_full_name_error), saveShowsError(news, "", "reader@example.org", R.id.name_text_input));
        assertEquals(news.getString(R.string.no_email_error), saveShowsError(news, "Demo Reader", "", R.id.email_text_input));
        assertEquals(news.getString(R.string.not_valid_email_error), saveShowsError(news, "Demo Reader", "reader@", R.id.email_text_input));
        assertEquals(patches, Collections.frequency(server.requests(), "PATCH /registered_user"));

        ((EditText) news.findViewById(R.id.settings_et_your_email_address)).setText("reader@example.org");
        ((EditText) news.findViewById(R.id.setttings_password)).setText("abcde");
        idle(0);
        save(news);
        // The server's message lands on the password EditText itself, while a toast gives the
        // general save error.
        assertEquals("is too short (minimum is 6 characters)", ((EditText) news.findViewById(R.id.setttings_password)).getError().toString());
        assertEquals(news.getString(R.string.settings_save_error_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showPasswordShowsThePasswordInAPlainTextField() throws Exception {
        AppTestSupport.signIn();
        // Runs AccountJobTest's shared check on the settings password field.
        AccountJobTest.showPasswordShowsPlainText(openSettings(), R.id.setttings_password);
    }

    @Test
    public void aLoadOrSaveStillRunningWhenTheReaderStepsAwayFinishesOnReturn() throws Exception {
        AppTestSupport.signIn();
        ActivityController<NewsActivity> screen =
                Robolectric.buildActivity(NewsActivity.class).setup().visible();
        NewsActivity news = screen.get();
        news.findViewById(R.id.action_btn).performClick();
        idle(0);
        news.findViewById(R.id.menu_settings).performClick();
        // Settings opens and asks for the profile; the reader steps away before it arrives.
        news.getSupportFragmentManager().executePendingTransactions();
        // The full trip away and back; the load begun before it must still fill the fields after
        // the return.
        screen.pause().stop().restart().start().resume();
        AppTestSupport.waitFor(() -> news.findViewById(R.id.settings_progress_bar).getVisibility() != View.VISIBLE);
        String name = text(news, R.id.settings_et_your_full_name);
        // Other tests change full_name, so the shown name is read and compared with the server's
        // copy instead of a fixed value.
        assertTrue(name, !name.isEmpty() && serverProfile().contains("\"full_name\":\"" + name + "\""));
        assertTrue(!text(news, R.id.settings_newsletter_notifications_chosen_option).isEmpty());

        int patches = Collections.frequency(server.requests(), "PATCH /registered_user");
        ((EditText) news.findViewById(R.id.settings_et_your_full_name)).setText(name);
        news.findViewById(R.id.settings_btn_save).performClick();
        // Steps away right after the tap, so the save's answer arrives while the screen is away or
        // on its way back.
        screen.pause().stop().restart().start().resume();
        AppTestSupport.waitFor(() -> Collections.frequency(server.requests(), "PATCH /registered_user") > patches
                && news.findViewById(R.id.settings_progress_bar).getVisibility() != View.VISIBLE);
        // Once the save has ended, the Save button is left INVISIBLE.
        assertEquals(View.INVISIBLE, news.findViewById(R.id.settings_btn_save).getVisibility());
    }

    /**
     * The error is read right after the tap without running the looper, so the field check must
     * set it during the click.
     */
    private static CharSequence saveShowsError(NewsActivity news, String name, String email, int field) {
        ((EditText) news.findViewById(R.id.settings_et_your_full_name)).setText(name);
        ((EditText) news.findViewById(R.id.settings_et_your_email_address)).setText(email);
        idle(0);
        news.findViewById(R.id.settings_btn_save).performClick();
        return ((TextInputLayout) news.findViewById(field)).getError();
    }

    /** Picks the named picture as the avatar in Settings and waits until the server has it. */
    private static NewsActivity uploadAvatar(String picture) throws Exception {
        AppTestSupport.signIn();
        // Grants external-storage write permission before Settings opens, for the picture pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewsActivity news = openSettings();
        chooseAvatarItem(news, 0);
        AccountJobTest.pickPicture(news, picture);
        UserPreferences user = new UserPreferences(news);
        // The stored avatar URL must appear in the server's profile, so the wait ends only once
        // the upload has reached the server.
        AppTestSupport.waitFor(() -> user.getAvatar() != null && serverProfile().contains(user.getAvatar()));
        return news;
    }

    @Test
    public void avatarIsSetAndClearedOnTheServer() throws Exception {
        NewsActivity news = uploadAvatar("settings-face.jpg");
        // The upload's end (SettingsFragment.onCompleted) cancels a Clear tapped before it; a user
        // taps after.
        Thread.sleep(200);
        // Runs what the finished upload posted to the main looper before Clear is chosen.
        idle(0);

        chooseAvatarItem(news, 1);
        // After Clear, the server's profile must report a null avatar.
        AppTestSupport.waitFor(() -> serverProfile().contains("\"avatar\":null"));
        assertTrue(server.requests().contains("DELETE /registered_user/remove_avatar"));
    }

    /** The scaled avatar is a JPEG whatever the picked picture was, and the picture is left closed. */
    @Test
    public void aPickedPngAvatarIsUploadedAsAJpegAndLeftClosed() throws Exception {
        NewsActivity news = uploadAvatar("settings-face.png");
        // Fetches the uploaded avatar from its URL and checks the Content-Type the server gives
        // back.
        assertEquals("image/jpeg", new URL(new UserPreferences(news).getAvatar()).openConnection().getContentType());
        String picture = new File(news.getCacheDir(), "settings-face.png").getCanonicalPath();
        // Resolves each link in /proc/self/fd, the process's open file descriptors, and none may
        // point at the picked picture.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(picture, fd.getCanonicalPath());
        }
    }

    @Test
    public void logOutUnregistersTheDeviceClearsTheUserAndShowsWelcome() throws Exception {
        AppTestSupport.signIn();
        NewsActivity news = openSettings();
        news.findViewById(R.id.settings_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> server.requests().contains("POST /user/unregister"));
        UserPreferences user = new UserPreferences(news);
        assertEquals(null, user.getAuthToken());
        // The account version goes back to 0 as the token is cleared.
        assertEquals(0, user.getAccountVersion());
        Intent next = shadowOf(news).getNextStartedActivity();
        // Other activities may have been started before it, so started intents are skipped until
        // the one for WelcomeActivity.
        while (next != null && !WelcomeActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(news).getNextStartedActivity();
        }
        // NEW_TASK with CLEAR_TASK starts Welcome in a fresh task and clears the feed's task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
    }
}
