/*
 * Post entry that also serves as a list row: date labels are Posts with only labelName set, and ad
 * entries are marked by kind. Beyond holding fields, it offers media helpers and converts a post
 * to ContentValues for the AppContract.Post table. It implements SimpleDetector.Detectable, so
 * list diffing treats posts with the same id as one entry and compares id, title, likesCount and
 * like for changes. Times are held in seconds and turned into milliseconds by getDate.
 */
package com.dordarix.android.api.model;

import android.content.ContentValues;
import android.text.TextUtils;

import com.appunite.detector.SimpleDetector;
import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.dordarix.android.content.AppContract;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;

public class Post implements SimpleDetector.Detectable<Post> {

    private final static String YESTERDAY_LABEL = "Yesterday";
    /**
     * Built with the default locale, so month names in label posts follow the device language.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("dd MMMM yyyy");

    private static final String POST_KIND_AD = "ad";

    public String id;
    public String author;
    public String title;
    public String preview;
    public String body;
    public String imageUrl;
    public String videoUrl;
    public String liveVideoUrl;
    public String kind;
    public String labelName;
    public int displayMode;
    public boolean like;
    public int likesCount;
    public int commentsCount;
    public long publishedAt;
    public long breakingNewsEndDate;
    public long happeningNowEndDate;
    public boolean isHeader;
    public boolean live;
    public boolean sponsored;
    public boolean hidden;
    public Tag tag;
    public String shortUrl;
    public MediaUrls mediaUrls;
    public Post nextPost;
    public Post nextPostFromCursor;
    /**
     * Fallback audio flag, consulted by isAudioType only when mediaUrls is null.
     */
    boolean hasAudio;

    public String getFullLiveVideoUrl() {
        // A null or empty URL yields null; otherwise fixed ref and src query parameters are
        // appended after a question mark.
        return Strings.isNullOrEmpty(liveVideoUrl) ? null : liveVideoUrl + "?ref=androidapp&" + "src=" + "lwnews";
    }

    public boolean isAdPost() {
        return !Strings.isNullOrEmpty(kind) && POST_KIND_AD.equals(kind);
    }

    /**
     * Builds a label-only row whose labelName is the millisecond date formatted as day, full month
     * and year, with every other field left at its default.
     */
    public static Post getLabelPost(long date) {
        Post post = new Post();
        post.labelName = SIMPLE_DATE_FORMAT.format(new Date(date));
        return post;
    }

    public static Post getYesterdayLabel() {
        Post post = new Post();
        post.labelName = YESTERDAY_LABEL;
        return post;
    }

    public boolean isVideoType() {
        return !TextUtils.isEmpty(videoUrl);
    }

    public String getPostImageUrl() {
        return imageUrl;
    }

    public String getPostVideoUrl() {
        return videoUrl;
    }

    public boolean isAudioType() {
        // When mediaUrls is present, its audio list decides and hasAudio is ignored; otherwise
        // hasAudio is used. A present mediaUrls with a null audios list throws
        // NullPointerException.
        return mediaUrls != null ? !mediaUrls.audios.isEmpty() : hasAudio;
    }

    public ArrayList<String> getMediaList() {
        // Gallery images come first, then images. Without mediaUrls the list is empty, and a null
        // sub-list throws NullPointerException.
        ArrayList<String> mediaList = new ArrayList<>();
        if (mediaUrls == null) {
            return mediaList;
        }
        for (String url : mediaUrls.galleryImages) {
            mediaList.add(url);
        }
        for (String url : mediaUrls.images) {
            mediaList.add(url);
        }
        return mediaList;
    }

    public long getDate() {
        // publishedAt is in seconds, so 1500 becomes 1500000 milliseconds.
        return publishedAt * 1000;
    }

    /**
     * Flattens a post into ContentValues: null strings become empty, like becomes 1 or 0, a
     * missing tag stores an empty name and id, and mediaUrls is stored as Gson JSON or as an empty
     * string.
     */
    public static ContentValues getContentValues(Post post) {
        Gson gson = new Gson();
        ContentValues cv = new ContentValues();
        // Ad posts get the current time in milliseconds as GUID instead of their id, so each call
        // keys an ad row by the clock.
        cv.put(AppContract.Post.GUID, post.isAdPost() ? String.valueOf(System.currentTimeMillis()) : post.id);
        cv.put(AppContract.Post.TITLE, Strings.nullToEmpty(post.title));
        cv.put(AppContract.Post.BODY, Strings.nullToEmpty(post.body));
        cv.put(AppContract.Post.PREVIEW, Strings.nullToEmpty(post.preview));
        cv.put(AppContract.Post.AUTHOR, Strings.nullToEmpty(post.author));
        cv.put(AppContract.Post.IMAGE_URL, Strings.nullToEmpty(post.imageUrl));
        cv.put(AppContract.Post.VIDEO_URL, Strings.nullToEmpty(post.videoUrl));
        cv.put(AppContract.Post.DISPLAY_MODE, post.displayMode);
        cv.put(AppContract.Post.PUBLISHED_AT, post.publishedAt);
        cv.put(AppContract.Post.LIKE, post.like ? 1 : 0);
        cv.put(AppContract.Post.LIKES_COUNT, post.likesCount);
        cv.put(AppContract.Post.COMMENTS_COUNT, post.commentsCount);
        cv.put(AppContract.Post.BREAKING_NEWS_END_DATE, post.breakingNewsEndDate);
        cv.put(AppContract.Post.HAPPENING_NOW_END_DATE, post.happeningNowEndDate);
        cv.put(AppContract.Post.TAG_NAME, post.tag == null ? "" : Strings.nullToEmpty(post.tag.name));
        cv.put(AppContract.Post.SHARE_URL, Strings.nullToEmpty(post.shortUrl));
        cv.put(AppContract.Post.TAG_ID, post.tag == null ? "" : Strings.nullToEmpty(post.tag.id));
        cv.put(AppContract.Post.SPONSORED, post.sponsored);
        cv.put(AppContract.Post.KIND, Strings.nullToEmpty(post.kind));
        cv.put(AppContract.Post.MEDIA_URLS, post.mediaUrls != null ? gson.toJson(post.mediaUrls) : "");
        return cv;
    }

    @Override
    public boolean matches(@Nonnull Post item) {
        // The same entry is the one with the same id; same defers to equals, so only id, title,
        // likesCount and like are compared for a change.
        return Objects.equal(id, item.id);
    }

    @Override
    public boolean same(@Nonnull Post item) {
        return equals(item);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof Post))
            return false;
        Post post = (Post) o;
        return likesCount == post.likesCount &&
                like == post.like &&
                Objects.equal(id, post.id) &&
                Objects.equal(title, post.title);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal posts always have equal
        // hashes.
        return Objects.hashCode(id, title, likesCount, like);
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing Post.
     */
    public class MediaUrls {
        public List<String> audios;
        public List<String> images;
        public List<String> galleryImages;
        public List<String> videos;
        public List<String> videoPosters;
    }
}
