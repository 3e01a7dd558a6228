/*
 * Starts the feed with the app pointed at a port where no server answers, after saving three posts
 * through PostContentHelper, and checks that those posts fill the feed while a snackbar shows the
 * error text. Before the start the test writes an account version of 2, asks DevicePreferences for
 * a UUID and runs the save. The activity is built only after all of that, so the saved rows are
 * already in place when it loads. FeedJobTest.laidOutFeed is reused here to read the first row.
 */
package com.dordarix.android.presenter.news;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordarix.android.AppTestSupport;
import com.dordarix.android.R;
import com.dordarix.android.api.model.Post;
import com.dordarix.android.api.model.Tag;
import com.dordarix.android.content.DevicePreferences;
import com.dordarix.android.content.PostContentHelper;
import com.dordarix.android.content.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A start with the server out of reach: the feed comes from the posts saved by an earlier start,
 * and the error is shown in a snackbar.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedOfflineTest {

    @BeforeClass
    public static void pointAtAClosedPort() {
        AppTestSupport.pointAppAt("http://127.0.0.1:9/");
    }

    /**
     * Depth-first search of the view tree for the support library's snackbar_text view; it returns
     * the first match in child order, or null while no snackbar is shown.
     */
    private static TextView snackbarText(View view) {
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = snackbarText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void savedPostsShowWithTheErrorSnackbar() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new UserPreferences(app).edit().setAccountVersion(2).commit();
        new DevicePreferences(app).edit().getUUID();
        List<Post> posts = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Post post = new Post();
            post.id = "p" + i;
            post.title = "Saved title " + i;
            post.tag = new Tag();
            post.tag.id = "t";
            post.tag.name = "Town";
            post.publishedAt = 1700000000L;
            posts.add(post);
        }
        // savePosts hands back work to run, and run() performs it on this thread before the
        // activity starts.
        PostContentHelper.savePosts(app, posts).run();

        final NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().visible().get();
        // The snackbar shows only after the failed request, so the test polls the window for it.
        AppTestSupport.waitFor(() -> snackbarText(news.getWindow().getDecorView()) != null);
        assertEquals(app.getString(R.string.error_text), snackbarText(news.getWindow().getDecorView()).getText().toString());
        RecyclerView list = FeedJobTest.laidOutFeed(news);
        // Exactly three rows, the saved posts only, with no ad slot added among them.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Saved title 0", ((TextView) list.getChildAt(0).findViewById(R.id.title_text_view)).getText().toString());
    }
}
