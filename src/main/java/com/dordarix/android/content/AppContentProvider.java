/*
 * Serves the single post table over a content URI. A UriMatcher sorts each URI into the whole
 * table or one row by id, and where and args turn a row URI into an _id condition joined to the
 * caller's selection. Queries register for change notice on CONTENT_URI, and every write sends
 * that notice, so any cursor over the table is told of any change. DatabaseHelper creates the
 * table and index and drops both when the schema version changes. insert and bulkInsert accept
 * only the table URI, and delete, update and query reject a URI that matches neither form.
 */
package com.dordarix.android.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.dordarix.android.content.AppContract.Post;

/**
 * SQLite store behind {@link AppContract}: the post table, as a whole
 * ({@link AppContract.Post#CONTENT_URI}) or one row by _ID (CONTENT_URI/#). Every change notifies
 * CONTENT_URI, so cursor loaders over the table reload.
 */
public class AppContentProvider extends ContentProvider {

    /**
     * Raising DATABASE_VERSION runs onUpgrade on existing installs, which drops all stored posts.
     */
    private static final String DATABASE_NAME = "app.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Codes returned by URI_MATCHER: POSTS for the table URI, POST_ID for the table URI followed
     * by a numeric id.
     */
    private static final int POSTS = 1;
    private static final int POST_ID = 2;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The path is the table name, so CONTENT_URI matches POSTS and CONTENT_URI/5 matches
        // POST_ID.
        URI_MATCHER.addURI(AppContract.AUTHORITY, Post.TABLE, POSTS);
        URI_MATCHER.addURI(AppContract.AUTHORITY, Post.TABLE + "/#", POST_ID);
    }

    /**
     * Created in onCreate; the database itself is opened only when a read or write first asks for
     * it.
     */
    private DatabaseHelper mDatabaseHelper;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // GUID is not unique: ads are stored under a timestamp, which two ads saved in the same
            // millisecond share.
            db.execSQL("CREATE TABLE " + Post.TABLE + " ("
                    + Post._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Post.GUID + " TEXT, "
                    + Post.TITLE + " TEXT, "
                    + Post.BODY + " TEXT, "
                    + Post.PREVIEW + " TEXT, "
                    + Post.AUTHOR + " TEXT, "
                    + Post.IMAGE_URL + " TEXT, "
                    + Post.VIDEO_URL + " TEXT, "
                    + Post.DISPLAY_MODE + " INTEGER, "
                    + Post.PUBLISHED_AT + " INTEGER, "
                    + Post.LIKE + " INTEGER, "
                    + Post.LIKES_COUNT + " INTEGER, "
                    + Post.COMMENTS_COUNT + " INTEGER, "
                    + Post.BREAKING_NEWS_END_DATE + " INTEGER, "
                    + Post.HAPPENING_NOW_END_DATE + " INTEGER, "
                    + Post.TAG_ID + " TEXT, "
                    + Post.TAG_NAME + " TEXT, "
                    + Post.SHARE_URL + " TEXT, "
                    + Post.SPONSORED + " INTEGER, "
                    + Post.KIND + " TEXT, "
                    + Post.MEDIA_URLS + " TEXT)");
            // Indexes GUID so that lookups by GUID do not scan the whole table.
            db.execSQL("CREATE INDEX " + Post.TABLE + "_" + Post.GUID + " ON " + Post.TABLE + "(" + Post.GUID + ")");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The table is only a cache of the last feed, so it is rebuilt rather than migrated.
            db.execSQL("DROP TABLE IF EXISTS " + Post.TABLE);
            // The new table is built by the same statements as a fresh install.
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded; no database work happens here.
        mDatabaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Unmatched URIs yield null rather than an exception.
        switch (URI_MATCHER.match(uri)) {
            case POSTS:
                return Post.CONTENT_TYPE;
            case POST_ID:
                return Post.CONTENT_ITEM_TYPE;
            default:
                return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // An empty or null sort order falls back to _ID ascending, which is feed order.
        Cursor cursor = mDatabaseHelper.getReadableDatabase().query(Post.TABLE, projection,
                where(uri, selection), args(uri, selectionArgs), null, null,
                TextUtils.isEmpty(sortOrder) ? Post.DEFAULT_SORT_ORDER : sortOrder);
        // The table URI, not the requested one, is registered, so a cursor for one row is also
        // told of changes to any row.
        cursor.setNotificationUri(getContext().getContentResolver(), Post.CONTENT_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the table URI is accepted; a row URI throws IllegalArgumentException.
        match(uri, POSTS);
        // insertOrThrow throws SQLException on failure instead of returning -1, so no notice is
        // sent for a failed insert.
        long id = mDatabaseHelper.getWritableDatabase().insertOrThrow(Post.TABLE, null, values);
        notifyChange();
        // The returned URI is the table URI with the new row's _ID appended, for example
        // CONTENT_URI/17.
        return ContentUris.withAppendedId(Post.CONTENT_URI, id);
    }

    /**
     * All rows go in one transaction, with one notification at the end.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        match(uri, POSTS);
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // If any insert throws, setTransactionSuccessful is never reached, endTransaction
            // rolls every row back, and no notice is sent.
            for (ContentValues cv : values) {
                db.insertOrThrow(Post.TABLE, null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChange();
        // This is the number of rows given, which equals the rows written since any failure throws
        // instead.
        return values.length;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // For the table URI a null selection deletes every row.
        int count = mDatabaseHelper.getWritableDatabase().delete(Post.TABLE,
                where(uri, selection), args(uri, selectionArgs));
        // The notice is sent even when nothing was deleted.
        notifyChange();
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mDatabaseHelper.getWritableDatabase().update(Post.TABLE, values,
                where(uri, selection), args(uri, selectionArgs));
        // As in delete, the notice is sent even when no row matched.
        notifyChange();
        return count;
    }

    private void notifyChange() {
        // Passing null as the observer means every registered observer, including cursors from
        // query, is told.
        getContext().getContentResolver().notifyChange(Post.CONTENT_URI, null);
    }

    private static void match(Uri uri, int expected) {
        // Used by the insert methods, which accept exactly one URI form.
        if (URI_MATCHER.match(uri) != expected) {
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    /**
     * The caller's selection, narrowed to the row's _ID for an item URI. The id itself is passed
     * as an argument (see args).
     */
    private static String where(Uri uri, String selection) {
        switch (URI_MATCHER.match(uri)) {
            case POSTS:
                return selection;
            case POST_ID:
                // For CONTENT_URI/5 with selection "kind = ?" this yields "_id = ? AND (kind =
                // ?)"; the brackets keep an OR in the caller's selection from escaping the id
                // condition.
                return Post._ID + " = ?"
                        + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        // Table URIs pass the caller's arguments through, null included.
        if (URI_MATCHER.match(uri) != POST_ID) {
            return selectionArgs;
        }
        int length = selectionArgs == null ? 0 : selectionArgs.length;
        // One extra slot at the front for the row id, matching the leading "_id = ?" from where.
        String[] args = new String[length + 1];
        // For CONTENT_URI/5 with arguments {"ad"} the result is {"5", "ad"}.
        args[0] = String.valueOf(ContentUris.parseId(uri));
        if (length > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, length);
        }
        return args;
    }
}
