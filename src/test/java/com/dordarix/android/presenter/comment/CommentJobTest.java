/*
 * Signs in, opens post 101 in the single-article pager and follows its comment button through the
 * comment screen and back, checking rows against the local server. The row helper reads a view
 * from a holder that must already be laid out. comments counts GET requests for one exact path, so
 * counts are compared against a value read before the comment screen opens.
 */
package com.dordarix.android.presenter.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dordarix.android.AppTestSupport;
import com.dordarix.android.R;
import com.dordarix.android.content.UserPreferences;
import com.dordarix.android.presenter.single_news.SingleNewsActivity;

import java.util.ArrayList;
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
 * An article's comment button opens its comments (post 101 has 16 on the server: a full page of
 * 15, then a short one), a sent comment shows at once, and the article's count follows on return.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentJobTest {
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
     * findViewHolderForAdapterPosition gives null for a row not laid out, so callers scroll and
     * lay the list out first.
     */
    private static TextView row(RecyclerView list, int position, int id) {
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static int comments(String path) {
        return Collections.frequency(server.requests(), "GET " + path);
    }

    @Test
    public void commentButtonOpensCommentsPagesOnSendsAndTheArticleCountFollows() throws Exception {
        // Signing in and storing a full name lets the sent comment show an author below.
        AppTestSupport.signIn();
        // A log in also keeps the profile; the test helper stores only the token.
        new UserPreferences(RuntimeEnvironment.getApplication()).edit().setFullName("Demo Reader").commit();
        ArrayList<String> ids = new ArrayList<>(Collections.singletonList("101"));
        Intent open = new Intent().putStringArrayListExtra(SingleNewsActivity.EXTRA_GUID_ARRAY, ids)
                .putExtra(SingleNewsActivity.EXTRA_CURRENT_POSITION, 0);
        final Activity article = Robolectric.buildActivity(SingleNewsActivity.class, open).setup().visible().get();
        // The page's list may not exist yet, hence the null check. More than three items means row
        // 3, the comment bar, can be read.
        AppTestSupport.waitFor(() -> {
            View list = article.findViewById(R.id.recycler_view);
            return list != null && ((RecyclerView) list).getAdapter().getItemCount() > 3;
        });
        RecyclerView page = AppTestSupport.laidOut(article.findViewById(R.id.recycler_view));
        page.scrollToPosition(3);
        AppTestSupport.laidOut(page);
        assertEquals("16 comments", row(page, 3, R.id.news_comment_bottom_text).getText().toString());
        page.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.news_comment_bottom_btn).performClick();

        // The button starts the comment screen for a result, which is delivered back at the end.
        Intent started = shadowOf(article).getNextStartedActivityForResult().intent;
        // Read before the screen opens, so comment requests made earlier by the article page stay
        // out of the comparison.
        int before = comments("/posts/101/comments");
        final CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, started).setup().visible().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.comment_list);
        // Sixteen items are the count row at position 0 plus the first page of 15 comments.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 16);
        AppTestSupport.laidOut(list);
        assertEquals("16 comments", row(list, 0, R.id.comment_time).getText().toString());
        list.scrollToPosition(15);
        AppTestSupport.laidOut(list);
        // Reaching the last item loads the short second page: one more comment makes 17 items and
        // a second request.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 17);
        assertEquals(before + 2, comments("/posts/101/comments"));
        // The second page was short: reaching the end again asks for nothing more.
        list.scrollBy(0, 10);
        AppTestSupport.laidOut(list);
        AppTestSupport.waitFor(() -> true);
        assertEquals(before + 2, comments("/posts/101/comments"));

        ((TextView) screen.findViewById(R.id.comment_input)).setText("Well worth the wait");
        screen.findViewById(R.id.comment_send).performClick();
        // The sent comment is added at once as row 1, under the count row, which now reads 17.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 18);
        AppTestSupport.laidOut(list);
        assertEquals("17 comments", row(list, 0, R.id.comment_time).getText().toString());
        assertEquals("Well worth the wait", row(list, 1, R.id.text).getText().toString());
        assertEquals("Demo Reader", row(list, 1, R.id.author).getText().toString());
        assertTrue(server.requests().contains("POST /posts/101/comments"));
        // The screen sets RESULT_OK, which the article receives below.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        screen.finish();
        // Robolectric does not pass results between these activities by itself, so the screen's
        // result is delivered to the article here.
        shadowOf(article).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Each try fetches the article's list again, lays it out and scrolls to row 3 before
        // reading, since the count may change only after a reload.
        AppTestSupport.waitFor(() -> {
            RecyclerView now = AppTestSupport.laidOut(article.findViewById(R.id.recycler_view));
            now.scrollToPosition(3);
            AppTestSupport.laidOut(now);
            return "17 comments".equals(row(now, 3, R.id.news_comment_bottom_text).getText().toString());
        });
    }
}
