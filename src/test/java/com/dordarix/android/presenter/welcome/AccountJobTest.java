/*
 * Robolectric tests that drive the welcome, log-in and sign-up screens against a NewsServer
 * started once for the class and stopped after it, kept in one static field. Helpers build
 * WelcomeActivity from the package's launch intent, then type into views by id, click, and idle
 * the main looper or wait on a condition. The sign-up is reached in two ways: the create-account
 * button on the log-in form, or a stored account of version 1, whose feed starts
 * UpdateProfileActivity. Assertions count request lines in server.requests() before and after an
 * action, inspect the activities started next, and read UserPreferences for the stored name,
 * version, token and avatar. The Pictures provider and pickPicture answer the avatar chooser with
 * a content Uri that resolves to a cache file.
 */
package com.dordarix.android.presenter.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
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
 * The launcher: a new install shows the log-in form, where the seeded reader logs in, a wrong
 * password or an empty field is refused and a password reset is asked for. Create account opens
 * the sign-up over the form; the sign-up checks its fields, shows the server's field errors and
 * creates the account with a picked avatar, leaving one feed, also when it opens over the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {
    /**
     * Shared by every test in the class, so its request log grows across tests; tests compare
     * counts taken before and after an action instead of absolute totals.
     */
    private static NewsServer server;

    @BeforeClass
    public static void startServer() {
        // Runs once before the first test; every test then talks to this same server instance.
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

        /**
         * The type comes from the name's suffix alone: face.png gives image/png, and face.jpg or
         * any other name gives image/jpeg.
         */
        @Override public String getType(Uri uri) { return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/jpeg"; }
        /**
         * The provider is read-only: inserts return null and deletes and updates change no rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Writes a picture and answers the avatar picker with its content Uri. */
    public static void pickPicture(Activity host, String name) throws Exception {
        // Registered under the authority used in the Uri below, so the app's resolver query for
        // that Uri reaches Pictures.
        Robolectric.setupContentProvider(Pictures.class, "com.dordarix.android.test.pictures");
        try (FileOutputStream out = new FileOutputStream(new File(host.getCacheDir(), name))) {
            // A blank 600x600 bitmap is written as PNG or as JPEG at quality 90 according to the
            // name's suffix, so the bytes agree with the type getType reports.
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(
                    name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Takes the chooser the preceding avatar tap started; if no activity was started, this is
        // null and the next line throws.
        Intent picker = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        // Delivers RESULT_OK with the content Uri to the host's onActivityResult, as if the user
        // picked the file in the chooser.
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.dordarix.android.test.pictures/" + name)));
    }

    private static WelcomeActivity launch() {
        // The launcher intent is resolved from the manifest, so the test starts the app the way
        // the home screen would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dordarix.android");
        // setup() runs create, start and resume; visible() attaches the window so clicks and
        // layout behave as on a device.
        return Robolectric.buildActivity(WelcomeActivity.class, launch).setup().visible().get();
    }

    private static WelcomeActivity logInFormOfANewInstall() {
        WelcomeActivity welcome = launch();
        // With no stored account the welcome screen starts nothing and stays on the log-in form.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        return welcome;
    }

    /** Fills the log-in form and taps Log in. */
    public static void logIn(Activity form, String email, String password) {
        ((TextView) form.findViewById(R.id.log_in_email)).setText(email);
        ((TextView) form.findViewById(R.id.log_in_password)).setText(password);
        form.findViewById(R.id.log_in_btn).performClick();
        // Idling runs the work the click posted to the main looper; callers still wait for any
        // server answer that arrives later.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity signUpOverTheLogInForm() throws Exception {
        Activity welcome = logInFormOfANewInstall();
        welcome.findViewById(R.id.create_account_btn).performClick();
        // The sign-up opens inside the same activity, so the wait ends once the sign-up's
        // login_btn is present in its views.
        AppTestSupport.waitFor(() -> welcome.findViewById(R.id.login_btn) != null);
        return welcome;
    }

    /** An account from before version 2: the feed opens the sign-up over itself. */
    private static Activity signUpOverTheFeed() throws Exception {
        AppTestSupport.signIn();
        // Stored with commit() before launch so the feed reads version 1 and sends the user to the
        // profile screen.
        new UserPreferences(RuntimeEnvironment.getApplication()).edit().setAccountVersion(1).commit();
        Activity welcome = launch();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().visible().get();
        // The feed itself starts the profile screen for a version-1 account.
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
        // Lets the work posted by the text changes run before the button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String error(Activity screen, int inputLayout) {
        CharSequence error = ((TextInputLayout) screen.findViewById(inputLayout)).getError();
        // Returns null when the field shows no error; the message is converted to a String so
        // assertEquals compares text, not span objects.
        return error == null ? null : error.toString();
    }

    @Test
    public void theReaderLogsInThroughTheFormRegistersOnceAndLandsOnTheFeed() throws Exception {
        // Taken before the log-in because earlier tests in the class may already have registered
        // devices.
        int registrations = Collections.frequency(server.requests(), "PUT /devices/register");
        Activity form = logInFormOfANewInstall();
        logIn(form, "reader@example.org", "secret123");
        // The log-in answer arrives asynchronously, so the test waits until the form finishes.
        AppTestSupport.waitFor(form::isFinishing);
        Intent feed = shadowOf(form).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), feed.getComponent().getClassName());
        UserPreferences user = new UserPreferences(form);
        assertEquals("Demo Reader", user.getFullName());
        assertEquals(2, user.getAccountVersion());
        // Exactly one device registration follows a successful log-in.
        assertEquals(registrations + 1, Collections.frequency(server.requests(), "PUT /devices/register"));

        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, feed).setup().get();
        AppTestSupport.waitFor(() -> true);
        // With account version 2 stored, the feed starts no profile screen and sends no second
        // registration.
        assertNull(shadowOf(news).getNextStartedActivity());
        assertEquals(registrations + 1, Collections.frequency(server.requests(), "PUT /devices/register"));
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldKeepsTheFormAndForgotPasswordReachesTheServer() throws Exception {
        Activity form = logInFormOfANewInstall();
        // Counted after the form is up; the unchanged count checked further down shows the local
        // empty-field checks send no log-in request.
        int logIns = Collections.frequency(server.requests(), "POST /registered_user/log_in");
        logIn(form, "", "secret123");
        assertEquals(form.getString(R.string.no_email_error), error(form, R.id.log_in_email_input));
        logIn(form, "reader@example.org", "");
        // Once an e-mail is given, its error is cleared and only the password field shows an
        // error.
        assertEquals(null, error(form, R.id.log_in_email_input));
        assertEquals(form.getString(R.string.no_password_error), error(form, R.id.log_in_password_input));
        assertEquals(logIns, Collections.frequency(server.requests(), "POST /registered_user/log_in"));

        logIn(form, "reader@example.org", "wrong-one");
        AppTestSupport.waitFor(() -> error(form, R.id.log_in_password_input) != null);
        // The server's message for a wrong password is shown verbatim on the password field, the
        // form stays open and no token is stored.
        assertEquals("is invalid", error(form, R.id.log_in_password_input));
        assertFalse(form.isFinishing());
        assertNull(new UserPreferences(form).getAuthToken());

        form.findViewById(R.id.forgot_password_btn).performClick();
        // The server records the reset under a key of the form reset_password:<e-mail>, so the
        // wait ends only once the request has reached it.
        AppTestSupport.waitFor(() -> server.counters().containsKey("reset_password:reader@example.org"));
    }

    @Test
    public void signUpWithAPickedAvatarCreatesTheAccountRegistersOnceAndLeavesOneFeed() throws Exception {
        // Granted before the avatar tap; pickPicture then expects a chooser to be the next started
        // activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int registrations = Collections.frequency(server.requests(), "PUT /devices/register");
        Activity screen = signUpOverTheLogInForm();
        screen.findViewById(R.id.avatar).performClick();
        pickPicture(screen, "face.jpg");

        fill(screen, "new.reader@example.org", "longsecret", "New Reader");
        AppTestSupport.waitFor(screen::isFinishing);
        assertEquals(NewsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A second null shows exactly one activity, the feed, was started.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(server.requests().contains("POST /registered_user"));
        assertEquals(registrations + 1, Collections.frequency(server.requests(), "PUT /devices/register"));
        UserPreferences user = new UserPreferences(screen);
        assertEquals(2, user.getAccountVersion());
        assertEquals("New Reader", user.getFullName());
        HttpURLConnection avatar = (HttpURLConnection) new URL(user.getAvatar()).openConnection();
        assertEquals(200, avatar.getResponseCode());
        // The stored avatar address is fetched from the server, proving the picked picture was
        // uploaded and is served with a non-empty body.
        assertTrue(avatar.getContentLength() > 0);

        // The next start goes straight to the feed and does not register again.
        NewsActivity again = Robolectric.buildActivity(NewsActivity.class).setup().get();
        AppTestSupport.waitFor(() -> true);
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(registrations + 1, Collections.frequency(server.requests(), "PUT /devices/register"));
    }

    @Test
    public void showPasswordOnSignUpShowsThePasswordInAPlainTextField() throws Exception {
        showPasswordShowsPlainText(signUpOverTheLogInForm(), R.id.login_password);
    }

    /** The show-password toggle turns the field into plain text, and a second tap masks it again. */
    public static void showPasswordShowsPlainText(Activity screen, int field) {
        TextView password = (TextView) screen.findViewById(field);
        password.setText("longsecret");
        screen.findViewById(R.id.login_show_password).performClick();
        // Masking with TYPE_MASK_CLASS keeps only the class bits, so this compares the input class
        // regardless of variation flags.
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType() & InputType.TYPE_MASK_CLASS);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Runs the first toggle's posted work before the second tap, which must restore the
        // password transformation.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.login_show_password).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachFieldCheckAndTheServersFieldErrorsShowOnTheirFields() throws Exception {
        Activity screen = signUpOverTheFeed();
        // Counted once the profile screen is up, so only requests made by the field checks below
        // are measured.
        int calls = Collections.frequency(server.requests(), "POST /registered_user");
        fill(screen, "", "longsecret", "Ann");
        assertEquals(screen.getString(R.string.no_email_error), error(screen, R.id.email_text_input));
        fill(screen, "ann@", "longsecret", "Ann");
        assertEquals(screen.getString(R.string.not_valid_email_error), error(screen, R.id.email_text_input));
        fill(screen, "ann@example.org", "", "Ann");
        assertEquals(screen.getString(R.string.no_password_error), error(screen, R.id.password_text_input));
        fill(screen, "ann@example.org", "abcd", "Ann");
        // Four characters are refused locally, while five pass the local check, as the next fill
        // with an empty name shows.
        assertEquals(screen.getString(R.string.short_password_error), error(screen, R.id.password_text_input));
        fill(screen, "ann@example.org", "abcde", "");
        assertEquals(screen.getString(R.string.no_full_name_error), error(screen, R.id.name_text_input));
        // None of the five locally refused attempts reached the server.
        assertEquals(calls, Collections.frequency(server.requests(), "POST /registered_user"));

        // Five characters pass here but not on the server, and the e-mail is taken.
        fill(screen, "reader@example.org", "abcde", "Ann");
        // Both field errors come back in the same server answer, so waiting for the password error
        // is enough before reading the e-mail error too.
        AppTestSupport.waitFor(() -> error(screen, R.id.password_text_input) != null);
        assertEquals("has already been taken", error(screen, R.id.email_text_input));
        assertTrue(error(screen, R.id.password_text_input).startsWith("is too short"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // A refused sign-up leaves the stored account at version 1 and starts no activity.
        assertEquals(1, new UserPreferences(screen).getAccountVersion());

        // Over the feed, the new feed replaces the one under this screen.
        fill(screen, "ann@example.org", "abcdef", "Ann");
        AppTestSupport.waitFor(screen::isFinishing);
        Intent feed = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), feed.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_CLEAR_TOP isolates that bit, which is set so the new feed
        // replaces the one beneath the profile screen.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, feed.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
