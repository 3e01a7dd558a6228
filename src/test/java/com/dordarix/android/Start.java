/*
 * Runs one full launch under Robolectric with native graphics. It builds the launcher activity,
 * submits the seeded credentials, waits for that activity to finish and builds the activity it
 * started. It then lays the window out, prints each visible feed row and renders the window to a
 * PNG. The server starts in @BeforeClass so that the endpoint properties are set before the test's
 * application builds its graph.
 */
package com.dordarix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dordarix.android.presenter.welcome.AccountJobTest;

import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.NewsServer;

/**
 * The app's start, as the host does it: the stand-in server, then MainApplication, the launcher's
 * log-in form, where the seeded reader logs in, and the screen it leads to. Prints the feed's
 * titles and writes target/screen.png.
 * Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static NewsServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dordarix.android");
        // The launcher class is taken from the launch intent rather than named here, so a change
        // of launcher activity needs no change in this test.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().visible().get();
        // A new install shows the log-in form: the seeded reader logs in through it.
        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", logging in as reader@example.org");
        AccountJobTest.logIn(activity, "reader@example.org", "secret123");
        // Finishing is the sign that the log-in went through and the next screen was started.
        AppTestSupport.waitFor(activity::isFinishing);
        // If the log-in screen started nothing, this is null and the getComponent call below
        // throws.
        Intent next = shadowOf(activity).getNextStartedActivity();
        activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().visible().get();
        // The screen just reached may start another at once, such as the profile update shown for
        // accounts below version 2.
        Intent onTop = shadowOf(activity).getNextStartedActivity();
        final RecyclerView feed = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // The screen reached may have no feed list. The wait and the title listing are then
        // skipped.
        if (feed != null) {
            AppTestSupport.waitFor(() -> feed.getAdapter().getItemCount() > 0);
        }
        View screen = activity.getWindow().getDecorView();
        AppTestSupport.layout(screen);
        System.out.println("Screen: " + activity.getClass().getSimpleName()
                + (onTop == null ? "" : ", opening on top: " + onTop.getComponent().getShortClassName()));
        if (feed != null) {
            for (int i = 0; i < feed.getChildCount(); i++) {
                // A row without a title view is reported as an ad.
                TextView title = (TextView) feed.getChildAt(i).findViewById(R.id.title_text_view);
                System.out.println(title == null ? "  [ad]" : "  " + title.getText());
            }
        }
        // The bitmap's 1080 by 1920 size matches the layout done above, so the whole decor view
        // fits.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }
}
