package com.dordarix.android.helper;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.google.common.base.Optional;
import com.dordarix.android.dagger.ForApplication;

import java.util.List;

import javax.inject.Inject;

/**
 * Helper class to get {@link Intent} to play some video.
 */
public class VideoHelper {
    private static final String TAG = "VideoHelper";
    /**
     * Sentinel for both coordinates when no method can read the size.
     */
    private static final int INVALID_SIZE = -1;

    @Inject
    @ForApplication
    Context mContext;
    @Inject
    ContentResolver mContentResolver;
    @Inject
    PackageManager mPackageManager;

    /**
     * Get ACTION_VIEW intent for playing video from given Uri and mime type
     *
     * @return {@link Intent} if can play file or {@link Optional#absent()}
     */
    public Optional<Intent> getVideoIntent(Uri uri, String mimeType) {
        if (uri == null) {
            return Optional.<Intent>absent();
        }
        final Intent intent = new Intent(android.content.Intent.ACTION_VIEW)
                .setDataAndType(uri, mimeType);
        List<ResolveInfo> list =
                mPackageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        if (list == null || list.size() == 0) {
            return Optional.absent();
        }
        return Optional.of(intent);

    }

    /**
     * Get video size from given video URI
     * @return video size or a point of {@link #INVALID_SIZE} values
     */
    public Point getVideoSize(Uri videoUri) {
        // Tried in order; the first non-null result wins. MediaPlayer reports 0x0 for a file
        // without a video track, and the retriever returns the invalid point on failure; both are
        // non-null and end the search.
        Point videoSize;
        videoSize = getVideoSizeUsingMediaPlayer(videoUri);
        if (videoSize != null) {
            return videoSize;
        }
        videoSize = getVideoSizeUsingMediaStore(videoUri);
        if (videoSize != null) {
            return videoSize;
        }
        videoSize = getVideoSizeUsingMediaRetriever(videoUri);
        if (videoSize != null) {
            return videoSize;
        }
        return new Point(INVALID_SIZE, INVALID_SIZE);
    }

    /**
     * Try to get video size using MediaPlayer.
     *
     * @return video size or null if not able to fetch
     */
    private Point getVideoSizeUsingMediaPlayer(Uri videoPath) {
        // create returns null when the uri cannot be prepared; the player is released even if
        // reading the size throws.
        MediaPlayer mediaPlayer = MediaPlayer.create(mContext, videoPath);
        if (mediaPlayer != null) {
            try {
                return new Point(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
            } finally {
                mediaPlayer.release();
            }
        }
        return null;
    }

    /**
     * Try to get video size using MediaStore API.
     *
     * @return video size or null if not able to fetch
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private Point getVideoSizeUsingMediaStore(Uri videoPath) {
        // The WIDTH and HEIGHT columns exist only from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            String[] PROJECTION = new String[]{MediaStore.Video.VideoColumns.WIDTH,
                    MediaStore.Video.VideoColumns.HEIGHT};
            Cursor cursor = mContentResolver.query(videoPath,
                    PROJECTION, null, null, null);
            if (cursor != null) {
                try {
                    // On an empty cursor moveToFirst leaves it after the last row, so the loop is
                    // skipped and null is returned. Rows missing either value are skipped; the
                    // first complete row wins.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        if (cursor.isNull(0) || cursor.isNull(1)) {
                            cursor.moveToNext();
                            continue;
                        }
                        int width = cursor.getInt(0);
                        int height = cursor.getInt(1);
                        return new Point(width, height);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Try to get video size using MediaMetadataRetriever API.
     *
     * @return video size, a point of {@link #INVALID_SIZE} values if the retriever fails,
     * or null if not able to fetch
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Point getVideoSizeUsingMediaRetriever(Uri videoPath) {
        // METADATA_KEY_VIDEO_ROTATION needs API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(mContext, videoPath);
                String width = mediaMetadataRetriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = mediaMetadataRetriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String rotation = mediaMetadataRetriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                if (width != null && height != null) {
                    int rotateDegrees = 0;
                    if (rotation != null) {
                        try {
                            // An unparsable rotation is treated as 0.
                            rotateDegrees = Integer.valueOf(rotation);
                        } catch (NumberFormatException ex) {
                            // ignore error
                        }
                    }
                    try {
                        int w = Integer.parseInt(width);
                        int h = Integer.parseInt(height);

                        // Size is reported as displayed: 1920x1080 stored with rotation 90 becomes
                        // Point(1080, 1920).
                        if (rotateDegrees == 90 ||
                                rotateDegrees == 270) {
                            return new Point(h, w);
                        }
                        return new Point(w, h);

                    } catch (NumberFormatException ex) {
                        return null;
                    }
                }
            } catch (RuntimeException ex) {
                // setDataSource failures land here; unlike a missing or non-numeric size, this
                // returns the invalid point, not null.
                return new Point(INVALID_SIZE, INVALID_SIZE);
            } finally {
                try {
                    mediaMetadataRetriever.release();
                } catch (java.io.IOException ignored) {
                    // Declared since API 29; nothing is left to free.
                }
            }
        }
        return null;
    }
}
