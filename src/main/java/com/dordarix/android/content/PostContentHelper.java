/*
 * Converts posts between the API model and rows of the post table, and reaches the table only
 * through a ContentResolver and AppContract. getPostFromCursor rebuilds a Post from one row by
 * column name, and Post.getContentValues does the reverse when savePosts writes. savePosts returns
 * the write as a Runnable for the caller to run off the main thread. getPostToWidget reads the
 * stored non-ad posts in one synchronous pass.
 */
package com.dordarix.android.content;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.dordarix.android.api.model.Post;
import com.dordarix.android.api.model.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes posts through {@link AppContentProvider}.
 */
public class PostContentHelper {

    /**
     * Columns read by getPostFromCursor; a cursor passed to it must contain all of them.
     */
    public static final String[] POST_PROJECTION = {
            AppContract.Post._ID,
            AppContract.Post.GUID,
            AppContract.Post.TITLE,
            AppContract.Post.BODY,
            AppContract.Post.PREVIEW,
            AppContract.Post.AUTHOR,
            AppContract.Post.IMAGE_URL,
            AppContract.Post.VIDEO_URL,
            AppContract.Post.DISPLAY_MODE,
            AppContract.Post.PUBLISHED_AT,
            AppContract.Post.LIKE,
            AppContract.Post.LIKES_COUNT,
            AppContract.Post.COMMENTS_COUNT,
            AppContract.Post.BREAKING_NEWS_END_DATE,
            AppContract.Post.HAPPENING_NOW_END_DATE,
            AppContract.Post.TAG_ID,
            AppContract.Post.TAG_NAME,
            AppContract.Post.SHARE_URL,
            AppContract.Post.SPONSORED,
            AppContract.Post.KIND,
            AppContract.Post.MEDIA_URLS
    };

    /**
     * The post at the cursor's current row, which must carry the POST_PROJECTION columns. Ads
     * come back without an id, as the API sends them, since their stored GUID is only a
     * timestamp.
     */
    public static Post getPostFromCursor(Cursor cursor) {
        Post post = new Post();
        // Read before the id because isAdPost depends on kind; an empty kind is stored as null.
        post.kind = Strings.emptyToNull(getString(cursor, AppContract.Post.KIND));
        // The GUID column holds the post id for regular posts.
        post.id = post.isAdPost() ? null : getString(cursor, AppContract.Post.GUID);
        post.title = getString(cursor, AppContract.Post.TITLE);
        post.body = getString(cursor, AppContract.Post.BODY);
        post.preview = getString(cursor, AppContract.Post.PREVIEW);
        post.author = getString(cursor, AppContract.Post.AUTHOR);
        // Empty URLs become null so callers need check only for null.
        post.imageUrl = Strings.emptyToNull(getString(cursor, AppContract.Post.IMAGE_URL));
        post.videoUrl = Strings.emptyToNull(getString(cursor, AppContract.Post.VIDEO_URL));
        post.displayMode = getInt(cursor, AppContract.Post.DISPLAY_MODE);
        post.publishedAt = getLong(cursor, AppContract.Post.PUBLISHED_AT);
        // Booleans are stored as integers, and any non-zero value counts as true.
        post.like = getInt(cursor, AppContract.Post.LIKE) != 0;
        post.likesCount = getInt(cursor, AppContract.Post.LIKES_COUNT);
        post.commentsCount = getInt(cursor, AppContract.Post.COMMENTS_COUNT);
        post.breakingNewsEndDate = getLong(cursor, AppContract.Post.BREAKING_NEWS_END_DATE);
        post.happeningNowEndDate = getLong(cursor, AppContract.Post.HAPPENING_NOW_END_DATE);
        post.shortUrl = Strings.emptyToNull(getString(cursor, AppContract.Post.SHARE_URL));
        post.sponsored = getInt(cursor, AppContract.Post.SPONSORED) != 0;
        String tagId = getString(cursor, AppContract.Post.TAG_ID);
        String tagName = getString(cursor, AppContract.Post.TAG_NAME);
        // A tag is built when either field is present, so one of id or name may be null; with
        // neither, post.tag stays null.
        if (!Strings.isNullOrEmpty(tagId) || !Strings.isNullOrEmpty(tagName)) {
            post.tag = new Tag();
            post.tag.id = tagId;
            post.tag.name = tagName;
        }
        // Written by Post.getContentValues with a default Gson, so it is read back the same way.
        String mediaUrls = getString(cursor, AppContract.Post.MEDIA_URLS);
        if (!Strings.isNullOrEmpty(mediaUrls)) {
            // Gson.fromJson throws if the stored text is not valid JSON for MediaUrls.
            post.mediaUrls = new Gson().fromJson(mediaUrls, Post.MediaUrls.class);
        }
        return post;
    }

    /**
     * Work for a background thread: replaces the stored posts with these, in this order. An
     * empty list keeps what is stored.
     */
    public static Runnable savePosts(Context context, final List<Post> posts) {
        // The resolver is taken now from the application context, so the Runnable keeps no
        // reference to the given context.
        final ContentResolver resolver = context.getApplicationContext().getContentResolver();
        return new Runnable() {
            @Override
            public void run() {
                // Checked inside run, so a null or empty list still yields a Runnable that does
                // nothing.
                if (posts == null || posts.isEmpty()) {
                    return;
                }
                // Rows are built before anything is deleted, so a failing conversion leaves the
                // stored posts untouched.
                ContentValues[] values = new ContentValues[posts.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = Post.getContentValues(posts.get(i));
                }
                // Delete and bulkInsert are two separate calls, each sending a change notice, so
                // an observer may see an empty table between them.
                resolver.delete(AppContract.Post.CONTENT_URI, null, null);
                // The provider assigns ascending _ID values in insert order, which keeps the
                // list's order for later reads.
                resolver.bulkInsert(AppContract.Post.CONTENT_URI, values);
            }
        };
    }

    /**
     * The stored posts other than ads, in feed order. The list is a new mutable one.
     */
    public static List<Post> getPostToWidget(Context context) {
        List<Post> posts = new ArrayList<>();
        // The selection compares KIND to "ad"; in SQLite a NULL kind also fails a != test, so
        // those rows are left out as well.
        Cursor cursor = context.getContentResolver().query(AppContract.Post.CONTENT_URI,
                POST_PROJECTION, AppContract.Post.KIND + " != ?", new String[]{"ad"}, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    posts.add(getPostFromCursor(cursor));
                }
            } finally {
                // Closed in finally, so the cursor is released even if a row fails to convert.
                cursor.close();
            }
        }
        return posts;
    }

    private static String getString(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the column.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    private static int getInt(Cursor cursor, String column) {
        // Looks the column up by name on every call, so column order in the projection does not
        // matter.
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    private static long getLong(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }
}
