package com.dordarix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dordarix.android.content.UserPreferences;
import com.dordarix.android.presenter.news.NewsActivity;

import butterknife.internal.DebouncingOnClickListener;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.NewsServer;

/**
 * Starts the stand-in server on a free loopback port and points the app at it (the app reads the
 * endpoint settings when MainApplication builds its graph), and waits for the app's background
 * work while running the main looper.
 */
public final class AppTestSupport {
    private AppTestSupport() {}

    public static NewsServer startServer() {
        NewsServer server = NewsServer.start(0);
        pointAppAt(server.baseUrl());
        return server;
    }

    /**
     * Also clears what earlier test classes' applications left in library statics, which on a
     * device die with the process: the default event bus and ButterKnife's click debouncing,
     * whose re-enabling post dies with their looper.
     */
    public static void pointAppAt(String baseUrl) {
        System.setProperty("api_endpoint", baseUrl);
        System.setProperty("thumbor_url", baseUrl);
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs the server's seeded reader in, as the log-in form does, and stores the token where the
     * launcher and the app's request interceptor read it.
     */
    public static void signIn() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("api_endpoint") + "registered_user/log_in").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(
                "{\"registered_user\":{\"email\":\"reader@example.org\",\"password\":\"secret123\"}}".getBytes("UTF-8"));
        String body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        Matcher token = Pattern.compile("access_token\":\"([^\"]+)").matcher(body);
        token.find();
        new UserPreferences(RuntimeEnvironment.getApplication()).edit()
                .setAuthToken(token.group(1)).setAccountVersion(2).commit();
    }

    /**
     * Starts the app as the launcher does, signed in, and waits until the feed it leads to shows
     * the server's posts.
     */
    public static NewsActivity startFeed() throws Exception {
        signIn();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dordarix.android");
        Activity welcome = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = (RecyclerView) news.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 10);
        return news;
    }

    /** Lays the view out on a 1080 x 1920 screen: Robolectric's window draws no frames. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The list laid out, with its item animations finished, so its rows are the bound ones. */
    public static RecyclerView laidOut(View list) {
        layout(list);
        ((RecyclerView) list).getItemAnimator().endAnimations();
        return (RecyclerView) list;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Lets time pass while waiting, so that the image loader's batched results reach the screen. */
    public static void waitWhileTimePasses(Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }
}
