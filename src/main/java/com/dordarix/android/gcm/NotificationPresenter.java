/*
 * Shows a system notification for each NotificationEvent delivered on the event bus. Depending on
 * account version it either fetches the post through ApiService and builds a notification with a
 * like or unlike action and a comment action, or builds a plain one from the message. Both paths
 * load the thumbnail with Glide at 300 by 300, use the launcher icon when there is none, and post
 * under the post id's hashCode, so a later notification for the same post replaces the earlier
 * one. The like action starts OfflineStorageService with extras keyed by the constants below.
 */
package com.dordarix.android.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dordarix.android.R;
import com.dordarix.android.api.ApiService;
import com.dordarix.android.api.model.Post;
import com.dordarix.android.content.UserPreferences;
import com.dordarix.android.dagger.ForApplication;
import com.dordarix.android.helper.IntentHelper;
import com.dordarix.android.presenter.news.NewsActivity;
import com.dordarix.android.presenter.single_news.SingleNewsActivity;
import com.dordarix.android.service.OfflineStorageService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Construction registers the instance with the bus, so every instance receives every event;
 * keeping a single one avoids posting each notification twice.
 */
@Singleton
public class NotificationPresenter {
    private final ApiService apiService;
    private final NotificationManager notificationManager;
    private final Context context;
    private final UserPreferences userPreferences;

    @Inject
    public NotificationPresenter(EventBus eventBus, ApiService apiService, @ForApplication Context context, UserPreferences userPreferences) {
        this.apiService = apiService;
        this.context = context;
        this.userPreferences = userPreferences;
        // Events reach the presenter only after it has been constructed, so it must exist before
        // the first push arrives.
        eventBus.register(this);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * EventBus finds this subscriber by its name and parameter type, so renaming it or changing
     * its signature stops delivery. It runs on the main thread, which Glide needs.
     */
    public void onEventMainThread(NotificationEvent event) {
        getPostAndShowNotification(event.getNotificationMessage(), event.getNotificationTitle(), event.getNotificationPostId(), event.getThumbnailUrl(), event.withSound());
    }

    /**
     * When apiService is null nothing is shown at all.
     */
    private void getPostAndShowNotification(final String notificationMessage,
                                            final String notificationTitle,
                                            final String notificationPostId,
                                            final String thumbnailUrl,
                                            final boolean withSound) {
        // Account version 2 and above fetch the post first, so the notification can offer like and
        // comment actions that reflect the post's current like state. Older accounts, and newer
        // ones whose post fetch fails, get a plain notification built from the message alone.
        if (apiService != null) {
            // The account version is read on each event, so a change takes effect with the next
            // push.
            if (userPreferences.getAccountVersion() >= 2) {
                // The request runs on the io scheduler and results arrive on the main thread. The
                // full notification is shown from onNext, once the post has arrived.
                apiService.singlePost(notificationPostId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<Post>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // This path passes the post id from the push message, since no
                                // post was fetched.
                                showOldMessageNotification(notificationMessage, notificationTitle, notificationPostId, thumbnailUrl);
                            }

                            @Override
                            public void onNext(Post response) {
                                // From here on the post id used is the one in the server's
                                // response, not the one from the push.
                                showNewMessageNotification(notificationMessage, notificationTitle, response, thumbnailUrl, withSound);
                            }
                        });
            } else {
                showOldMessageNotification(notificationMessage, notificationTitle, notificationPostId, thumbnailUrl);
            }
        }
    }

    /**
     * Builds the tap intent and posts the plain notification, either at once or after the
     * thumbnail has finished loading.
     */
    private void showOldMessageNotification(final String notificationMessage,
                                            final String notificationTitle,
                                            final String postId,
                                            final String thumbnailUrl) {
        final Intent resultIntent = new Intent(context, SingleNewsActivity.class);
        // NEW_TASK is needed to start an activity from the application context; CLEAR_TASK clears
        // the task the activity lands in before it starts.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        resultIntent.putExtra("com.appunite.pcl.widget.EXTRA_GUID", postId);
        resultIntent.setAction(Long.toString(System.currentTimeMillis())); // Make the intent unique
        // The same number serves as PendingIntent request code and notification id; for example
        // post id abc gives 96354, and a later push for abc replaces that notification.
        final int uniqueId = postId.hashCode();
        // FLAG_UPDATE_CURRENT swaps in the new extras when a matching PendingIntent already
        // exists.
        final PendingIntent resultPendingIntent = PendingIntent.getActivity(context, uniqueId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Without a thumbnail the notification is posted right away and carries the launcher icon.
        if (TextUtils.isEmpty(thumbnailUrl)) {
            notificationManager.notify(uniqueId, setOldNotificationInformation(notificationMessage, notificationTitle, resultPendingIntent, null, postId, thumbnailUrl));
        } else {
            // Glide decodes the image at 300 by 300, center-cropped, and calls back on the main
            // thread; the notification appears only from one of the two callbacks below.
            Glide.with(context).load(thumbnailUrl).asBitmap().override(300, 300).centerCrop().into(new SimpleTarget<Bitmap>(R.dimen.notification_width, R.dimen.notification_height) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    notificationManager.notify(uniqueId, setOldNotificationInformation(notificationMessage, notificationTitle, resultPendingIntent, resource, postId, thumbnailUrl));
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // A failed load still posts the notification, only without the thumbnail.
                    notificationManager.notify(uniqueId, setOldNotificationInformation(notificationMessage, notificationTitle, resultPendingIntent, null, postId, thumbnailUrl));
                }
            });
        }
    }


    private void showNewMessageNotification(final String notificationMessage,
                                            final String notificationTitle,
                                            final Post post,
                                            final String thumbnailUrl,
                                            final boolean withSound) {

        final Intent resultIntent = new Intent(context, SingleNewsActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // post.id must be non-null here, since its hashCode is taken below.
        resultIntent.putExtra("com.appunite.pcl.widget.EXTRA_GUID", post.id);
        resultIntent.setAction(Long.toString(System.currentTimeMillis())); // Make the intent unique
        // The id comes from the fetched post here, so it matches the plain path's id only when the
        // server returns the same post id.
        final int uniqueId = post.id.hashCode();
        final PendingIntent resultPendingIntent = PendingIntent.getActivity(context, uniqueId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (TextUtils.isEmpty(thumbnailUrl)) {
            notificationManager.notify(uniqueId, setNotificationInformation(notificationMessage, notificationTitle, resultPendingIntent, null, post, thumbnailUrl, withSound));
        } else {
            Glide.with(context).load(thumbnailUrl).asBitmap().override(300, 300).centerCrop().into(new SimpleTarget<Bitmap>(R.dimen.notification_width, R.dimen.notification_height) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    notificationManager.notify(uniqueId, setNotificationInformation(notificationMessage, notificationTitle, resultPendingIntent, resource, post, thumbnailUrl, withSound));
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    notificationManager.notify(uniqueId, setNotificationInformation(notificationMessage, notificationTitle, resultPendingIntent, null, post, thumbnailUrl, withSound));
                }
            });
        }


    }

    /**
     * Plain notification with expandable big text and high priority, dismissed when tapped; a null
     * bitmap is replaced by the decoded launcher icon.
     */
    private Notification setOldNotificationInformation(final String text, final String title,
                                                       PendingIntent resultPendingIntent, Bitmap resource, String postId, String thumbnailUrl) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notification_icon)
                .setLargeIcon(resource == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher) : resource)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setPriority(Notification.PRIORITY_HIGH)
                .build();
    }


    /**
     * Builds the notification with like and comment actions; bitmap handling matches the plain
     * builder.
     */
    private Notification setNotificationInformation(final String text, final String title,
                                                    PendingIntent resultPendingIntent, Bitmap resource, Post post, String thumbnailUrl, boolean withSound) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Recomputed from the same post id as in the caller, so the comment action uses the same
        // request code as the content intent.
        final int uniqueId = post.id.hashCode();

        // The like action mirrors post.like: a liked post gets the unlike label with the like_off
        // icon, an unliked one the like label with the like_on icon.
        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notification_icon)
                .setLargeIcon(resource == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher) : resource)
                .setContentTitle(title)
                .setContentText(text)
                .addAction(post.like ? R.drawable.ic_notification_like_off : R.drawable.ic_notification_like_on, post.like ? context.getString(R.string.notification_unlike_action) :
                                context.getString(R.string.notification_like_action),
                        getPendingIntentForLike(text, title, post.id, thumbnailUrl))
                .addAction(R.drawable.ic_notification_comment, context.getString(R.string.notification_comment_action),
                        getPendingIntentForComments(uniqueId, post))
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setPriority(Notification.PRIORITY_HIGH);
        // When withSound is false the builder is left without any sound.
        if (withSound) {
            nBuilder.setSound(defaultSoundUri);
        }
        return nBuilder.build();
    }


    /**
     * Builds the intent behind the like action: tapping it starts OfflineStorageService with
     * action UPDATE_NOTIFICATION_ACTION and the message, title, post id and thumbnail URL as
     * extras.
     */
    @NonNull
    public PendingIntent getPendingIntentForLike(String
                                                         notificationMessage,
                                                 String notificationTitle,
                                                 String notificationPostId,
                                                 String thumbnailUrl) {
        final Intent intent = new Intent(context, OfflineStorageService.class);
        intent.setAction(UPDATE_NOTIFICATION_ACTION);
        intent.putExtra(EXTRA_TEXT, notificationMessage)
                .putExtra(EXTRA_TITLE, notificationTitle)
                .putExtra(EXTRA_POST_ID, notificationPostId)
                .putExtra(EXTRA_IMAGE_URL, thumbnailUrl);

        // One request code per post, so the like actions of different notifications stay apart
        final int requestCode = notificationPostId == null ? 0 : notificationPostId.hashCode();
        // This intent has no unique action, so a second like intent for the same post matches the
        // first and FLAG_UPDATE_CURRENT replaces its extras.
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Action and extra keys of the like intent; any code reading that intent has to use these same
     * strings.
     */
    public static final String UPDATE_NOTIFICATION_ACTION = "com.dordarix.android.RefreshNotification";
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_POST_ID = "postId";
    public static final String EXTRA_IMAGE_URL = "image_url";

    /**
     * Builds the comment action. On Jelly Bean and later it opens a back stack of news list,
     * single post, then comments, so Back walks from the comments to the post and then to the
     * list; older versions open the comment screen alone.
     */
    @NonNull
    public PendingIntent getPendingIntentForComments(int uniqueId, Post post) {
        final Intent commentIntent = IntentHelper
                .getCommentIntent(context, post.id, post.commentsCount);

        final PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            final Intent singlePostIntent = new Intent(context, SingleNewsActivity.class);

            // The single-post screen gets a one-item list holding this post, and position 0
            // selects it.
            ArrayList<String> list = new ArrayList<>();
            list.add(post.id);
            singlePostIntent.putStringArrayListExtra("extra_guid_array", list);
            singlePostIntent.putExtra("extra_current_position", 0);
            singlePostIntent.putExtra("extra_show_footer", true);

            final Intent homeIntent = new Intent(context, NewsActivity.class);
            final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(homeIntent);
            stackBuilder.addNextIntent(singlePostIntent);
            stackBuilder.addNextIntent(commentIntent);

            // The stack's PendingIntent uses the caller's request code, the post id's hashCode.
            pendingIntent = stackBuilder.getPendingIntent(
                    uniqueId,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        } else {
            pendingIntent = PendingIntent.getActivity(context, uniqueId, commentIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }


}
