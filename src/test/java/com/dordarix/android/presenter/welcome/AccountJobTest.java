package com.dordarix.android.presenter.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import com.dordarix.android.AppTestSupport;
import com.dordarix.android.R;
import com.dordarix.android.content.UserPreferences;
import com.dordarix.android.presenter.news.NewsActivity;
import com.dordarix.android.presenter.welcome.updateprofile.UpdateProfileActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
 * A new install: the feed opens the profile screen (sign-up), which checks its fields, shows the
 * server's field errors, and creates the account with a picked avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {
    private static NewsServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A picture app: its content Uris carry the file path in the DATA column. */
    public static class Pictures extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{new File(getContext().getCacheDir(), uri.getLastPathSegment()).getPath()});
            return cursor;
        }

        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Writes a picture and answers the avatar picker with its content Uri. */
    public static void pickPicture(Activity host, String name) throws Exception {
        Robolectric.setupContentProvider(Pictures.class, "com.dordarix.android.test.pictures");
        try (FileOutputStream out = new FileOutputStream(new File(host.getCacheDir(), name))) {
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent picker = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.dordarix.android.test.pictures/" + name)));
    }

    private static Activity profileScreenOfANewInstall() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dordarix.android");
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().visible().get();
        Intent profile = shadowOf(news).getNextStartedActivity();
        assertEquals(UpdateProfileActivity.class.getName(), profile.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(UpdateProfileActivity.class, profile).setup().visible().get();
        AppTestSupport.waitFor(() -> screen.findViewById(R.id.login_btn) != null);
        return screen;
    }

    private static void fill(Activity screen, String email, String password, String name) {
        ((TextView) screen.findViewById(R.id.login_email)).setText(email);
        ((TextView) screen.findViewById(R.id.login_password)).setText(password);
        ((TextView) screen.findViewById(R.id.login_name)).setText(name);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String error(Activity screen, int inputLayout) {
        CharSequence error = ((TextInputLayout) screen.findViewById(inputLayout)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void signUpWithAPickedAvatarCreatesTheAccountRegistersOnceAndOpensTheFeed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = profileScreenOfANewInstall();
        screen.findViewById(R.id.avatar).performClick();
        pickPicture(screen, "face.jpg");
        // The feed under this screen registered the new install's device when it started.
        AppTestSupport.waitFor(() -> server.requests().contains("PUT /devices/register"));
        int registrations = Collections.frequency(server.requests(), "PUT /devices/register");

        fill(screen, "new.reader@example.org", "longsecret", "New Reader");
        AppTestSupport.waitFor(screen::isFinishing);
        assertEquals(NewsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.requests().contains("POST /registered_user"));
        assertEquals(registrations + 1, Collections.frequency(server.requests(), "PUT /devices/register"));
        UserPreferences user = new UserPreferences(screen);
        assertEquals(2, user.getAccountVersion());
        assertEquals("New Reader", user.getFullName());
        HttpURLConnection avatar = (HttpURLConnection) new URL(user.getAvatar()).openConnection();
        assertEquals(200, avatar.getResponseCode());
        assertTrue(avatar.getContentLength() > 0);

        // The next start goes straight to the feed and does not register again.
        NewsActivity again = Robolectric.buildActivity(NewsActivity.class).setup().get();
        AppTestSupport.waitFor(() -> true);
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(registrations + 1, Collections.frequency(server.requests(), "PUT /devices/register"));
    }

    @Test
    public void eachFieldCheckAndTheServersFieldErrorsShowOnTheirFields() throws Exception {
        Activity screen = profileScreenOfANewInstall();
        int calls = Collections.frequency(server.requests(), "POST /registered_user");
        fill(screen, "", "longsecret", "Ann");
        assertEquals(screen.getString(R.string.no_email_error), error(screen, R.id.email_text_input));
        fill(screen, "ann@", "longsecret", "Ann");
        assertEquals(screen.getString(R.string.not_valid_email_error), error(screen, R.id.email_text_input));
        fill(screen, "ann@example.org", "", "Ann");
        assertEquals(screen.getString(R.string.no_password_error), error(screen, R.id.password_text_input));
        fill(screen, "ann@example.org", "abcd", "Ann");
        assertEquals(screen.getString(R.string.short_password_error), error(screen, R.id.password_text_input));
        fill(screen, "ann@example.org", "abcde", "");
        assertEquals(screen.getString(R.string.no_full_name_error), error(screen, R.id.name_text_input));
        assertEquals(calls, Collections.frequency(server.requests(), "POST /registered_user"));

        // Five characters pass here but not on the server, and the e-mail is taken.
        fill(screen, "reader@example.org", "abcde", "Ann");
        AppTestSupport.waitFor(() -> error(screen, R.id.password_text_input) != null);
        assertEquals("has already been taken", error(screen, R.id.email_text_input));
        assertTrue(error(screen, R.id.password_text_input).startsWith("is too short"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, new UserPreferences(screen).getAccountVersion());
    }
}
