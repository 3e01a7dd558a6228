package com.dordarix.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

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

    public static void pointAppAt(String baseUrl) {
        System.setProperty("api_endpoint", baseUrl);
        System.setProperty("thumbor_url", baseUrl);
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
}
