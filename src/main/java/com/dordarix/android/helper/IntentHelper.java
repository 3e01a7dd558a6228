/*
 * Builds Intents for the app's screens and services, putting each argument under a fixed string
 * extra key that the receiving component must read with the same name. Most methods are explicit
 * intents to one activity; getRefreshPostIntent targets OfflineStorageService with the
 * "refresh_post" action, and getWebIntent builds an implicit ACTION_VIEW intent for a URL.
 */
package com.dordarix.android.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.common.base.Strings;
import com.dordarix.android.api.model.CalendarItem;
import com.dordarix.android.presenter.MediaActivity;
import com.dordarix.android.presenter.archive.ArchiveActivity;
import com.dordarix.android.presenter.calendar.CalendarActivity;
import com.dordarix.android.presenter.comment.CommentActivity;
import com.dordarix.android.presenter.share.ShareActivity;
import com.dordarix.android.presenter.tag.tag_result.TagResultActivity;
import com.dordarix.android.service.OfflineStorageService;

import java.util.ArrayList;

public class IntentHelper {

    /**
     * Wraps a single image as one-element lists so MediaActivity receives the same extras as for a
     * gallery; a null caption becomes "" so the caption list stays aligned with the url list.
     */
    public static Intent getImageIntent(Context context, String imageURL, String caption, String postId) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(imageURL);
        ArrayList<String> captions = new ArrayList<>();
        captions.add(Strings.nullToEmpty(caption));
        return getImagesIntent(context, imageURL, urls, captions, postId);
    }

    /**
     * currentImageURL marks which entry of imageURLs is shown first; captions are expected at the
     * same indexes as the urls.
     */
    public static Intent getImagesIntent(Context context,String currentImageURL, ArrayList<String> imageURLs, ArrayList<String> captions, String postId) {
        Intent mediaIntent = new Intent(context, MediaActivity.class);
        mediaIntent.putExtra("arg_current_url", currentImageURL);
        mediaIntent.putStringArrayListExtra("arg_urls", imageURLs);
        mediaIntent.putStringArrayListExtra("arg_captions", captions);
        mediaIntent.putExtra("post_id", postId);
        return mediaIntent;
    }

    public static Intent getCommentIntent(Context context, String postGuid, int commentCounter) {
        Intent commentIntent = new Intent(context, CommentActivity.class);
        commentIntent.putExtra("extra_post_guid", postGuid);
        commentIntent.putExtra("extra_comments_counter", commentCounter);
        return commentIntent;
    }

    public static Intent getTagResultIntent(Context context, String tagId, String tagName) {
        Intent tagResultIntent = new Intent(context, TagResultActivity.class);
        tagResultIntent.putExtra("extra_tag_id", tagId);
        tagResultIntent.putExtra("extra_tag_name", tagName);
        return tagResultIntent;
    }

    public static Intent getShareIntent(Context context, String url, String title, String id) {
        Intent shareIntent = new Intent(context, ShareActivity.class);
        shareIntent.putExtra("extra_url", url);
        shareIntent.putExtra("extra_title", title);
        shareIntent.putExtra("extra_id", id);
        return shareIntent;
    }

    public static Intent getCalendarIntent(Context context) {
        return new Intent(context, CalendarActivity.class);
    }

    /**
     * Meant to be started as a service; the action string is what tells OfflineStorageService
     * which job to do.
     */
    public static Intent getRefreshPostIntent(Context context) {
        return new Intent(context, OfflineStorageService.class).setAction("refresh_post");
    }

    /**
     * The month item is stored as an object extra, which the chosen putExtra overload requires to
     * be Parcelable or Serializable.
     */
    public static Intent getArchiveIntent(Context context, CalendarItem.MonthItem monthItem) {
        Intent archiveIntent = new Intent(context, ArchiveActivity.class);
        archiveIntent.putExtra("extra_month_id", monthItem);
        return archiveIntent;
    }

    public static Intent getWebIntent(String url) {
        if (!(url.startsWith("https://") || url.startsWith("http://"))) {
            url = "http://" + url;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
