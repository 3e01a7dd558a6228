/*
 * Constants shared by the provider and its callers: the authority, the post table's URI and MIME
 * types, and its column names. Post takes _ID from BaseColumns and the rest from PostColumns, so
 * callers write AppContract.Post.TITLE and the like.
 */
package com.dordarix.android.content;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Names shared by {@link AppContentProvider} and its callers: the authority, the URIs and the
 * columns of the stored posts.
 */
public final class AppContract {

    /**
     * Must match the authority the provider is registered under, or URIs built here resolve to no
     * provider.
     */
    public static final String AUTHORITY = "com.dordarix.android.provider";

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    private AppContract() {
    }

    /**
     * Package-private, so outside the package the columns are reached only through Post.
     */
    interface PostColumns {
        String GUID = "guid";
        String TITLE = "title";
        String BODY = "body";
        String PREVIEW = "preview";
        String AUTHOR = "author";
        String IMAGE_URL = "image_url";
        String VIDEO_URL = "video_url";
        String DISPLAY_MODE = "display_mode";
        String PUBLISHED_AT = "published_at";
        /**
         * The column is named "liked"; code should refer to it through this constant.
         */
        String LIKE = "liked";
        String LIKES_COUNT = "likes_count";
        String COMMENTS_COUNT = "comments_count";
        String BREAKING_NEWS_END_DATE = "breaking_news_end_date";
        String HAPPENING_NOW_END_DATE = "happening_now_end_date";
        String TAG_ID = "tag_id";
        String TAG_NAME = "tag_name";
        String SHARE_URL = "share_url";
        String SPONSORED = "sponsored";
        String KIND = "kind";
        String MEDIA_URLS = "media_urls";
    }

    /**
     * The posts of the last feed, in feed order (by _ID).
     */
    public static final class Post implements BaseColumns, PostColumns {
        /**
         * Table name, and also the path segment of CONTENT_URI that the provider's UriMatcher is
         * keyed on.
         */
        public static final String TABLE = "post";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE);

        /**
         * The dir type answers getType for the table URI, and the item type below answers it for a
         * row URI.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + TABLE;

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + AUTHORITY + "." + TABLE;

        /**
         * Used by the provider's query when no sort order is given.
         */
        public static final String DEFAULT_SORT_ORDER = _ID + " ASC";

        private Post() {
        }
    }
}
