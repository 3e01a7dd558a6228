/*
 * Backs the post widget's stack. The constructor fetches the application's ObjectGraph and injects
 * Picasso and Resources. onCreate and onDataSetChanged reload the posts from PostContentHelper,
 * and getViewAt turns one post into a row with title, date, tag, likes, at most one badge, a click
 * fill-in intent and an image fetched by blocking calls.
 */
package com.dordarix.android.widget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.google.common.base.Preconditions;
import com.dordarix.android.R;
import com.dordarix.android.api.model.Post;
import com.dordarix.android.content.PostContentHelper;
import com.dordarix.android.dagger.GraphProvider;
import com.dordarix.android.helper.image.ImageUtil;
import com.squareup.picasso.Picasso;

import dagger.ObjectGraph;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Supplies the stack widget's rows from the posts returned by PostContentHelper.getPostToWidget. It
 * uses a single row layout, and each position doubles as the item id.
 */
public class PostRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {


    @Inject
    Picasso mPicasso;
    @Inject
    Resources mResources;

    /**
     * Starts as an empty list so getCount reports 0 until onCreate loads posts.
     */
    private List<Post> mWidgetItems = Collections.emptyList();
    private final Context mContext;
    /**
     * RemoteViews.setInt calls a method by this name on the target view, so the string must match
     * View.setVisibility.
     */
    private static final String SET_VISIBILITY_METHOD = "setVisibility";
    private ObjectGraph mObjectGraph;

    public PostRemoteViewsFactory(Service service) {
        ObjectGraph objectGraph = getObjectGraph(service);
        objectGraph.inject(this);
        mContext = service;
    }

    @Override
    public void onCreate() {
        refreshDataSet();
    }

    private void refreshDataSet() {
        mWidgetItems = PostContentHelper.getPostToWidget(mContext);
    }

    @Override
    public void onDataSetChanged() {
        refreshDataSet();
    }

    @Override
    public void onDestroy() {
        mWidgetItems.clear();
    }

    @Override
    public int getCount() {
        return mWidgetItems.size();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // Captured once so the badge end-date checks and the date label compare against the same
        // instant.
        long now = System.currentTimeMillis();
        Post post = mWidgetItems.get(position);
        String imageUrl = post.imageUrl;

        RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.widget_item);
        rv.setTextViewText(R.id.widget_title, post.title);

        setUpBadges(now, post, rv);

        // A post at most a minute old, or dated in the future, shows the "now" label. For example,
        // a post 30 s old gives 30000 ms, which is not over 60000, so it is labelled now; one 2 h
        // old gets an abbreviated relative span.
        if ((now - post.getDate()) > DateUtils.MINUTE_IN_MILLIS) {

            CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(
                    post.getDate(),
                    now,
                    0,
                    DateUtils.FORMAT_ABBREV_RELATIVE);

            rv.setTextViewText(R.id.widget_date, relativeTime);
        } else {
            rv.setTextViewText(R.id.widget_date, mResources.getString(R.string.comment_now_label));
        }

        if (post.tag != null) {
            rv.setTextViewText(R.id.widget_tag, post.tag.name);
        }

        rv.setTextViewText(R.id.widget_likes, String.valueOf(post.likesCount));

        // Fill-in intent that carries the selected post's id to the click template.
        Bundle extras = new Bundle();
        // PostWidgetProvider reads EXTRA_GUID when the click broadcast arrives. The host merges
        // this intent into the template set in onUpdate, and only taps on widget_image carry it.
        extras.putString(PostWidgetProvider.EXTRA_GUID, post.id);
        Intent fillInIntent = new Intent();
        fillInIntent.putExtras(extras);
        fillInIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        rv.setOnClickFillInIntent(R.id.widget_image, fillInIntent);

        Bitmap bitmap = null;
        try {

            // Asks ImageUtil.getBitmap first and downloads through Picasso only on a null result.
            // The download is center-cropped to 960x600 and, with onlyScaleDown, never enlarged.
            if (!TextUtils.isEmpty(imageUrl)) {
                bitmap = ImageUtil.getBitmap(mContext, imageUrl, post.id);
                if (bitmap == null) {
                    bitmap = mPicasso.load(imageUrl)
                            .resize(960, 600)
                            .centerCrop()
                            .onlyScaleDown()
                            .get();
                }
            } else {
                // Posts without an image URL get the widget_loader drawable instead.
                bitmap = mPicasso.load(R.drawable.widget_loader).get();
            }

            // Reached only when loading didn't throw. On an IOException the row is still returned,
            // without an image set.
            rv.setImageViewBitmap(R.id.widget_image, bitmap);

        } catch (IOException e) {
            // fail silently
        }


        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host use its default loading view.
        return null;
    }

    /**
     * Every badge is hidden first, then at most one is shown, by priority: happening now, breaking
     * news, video, audio. End dates are in seconds and 0 means unset. For example, now =
     * 1,700,000,000,000 ms is 1,700,000,000 s, so an end date of 1,700,000,100 still shows the
     * badge.
     */
    private void setUpBadges(long now, Post post, RemoteViews rv) {
        rv.setInt(R.id.audio_btn, SET_VISIBILITY_METHOD, View.GONE);
        rv.setInt(R.id.video_btn, SET_VISIBILITY_METHOD, View.GONE);
        rv.setInt(R.id.breaking_now_btn, SET_VISIBILITY_METHOD, View.GONE);
        rv.setInt(R.id.happening_now_btn, SET_VISIBILITY_METHOD, View.GONE);

        if (post.happeningNowEndDate != 0 && post.happeningNowEndDate > now / DateUtils.SECOND_IN_MILLIS) {
            rv.setInt(R.id.happening_now_btn, SET_VISIBILITY_METHOD, View.VISIBLE);
        } else if (post.breakingNewsEndDate != 0 && post.breakingNewsEndDate > now / DateUtils.SECOND_IN_MILLIS) {
            rv.setInt(R.id.breaking_now_btn, SET_VISIBILITY_METHOD, View.VISIBLE);
        } else if (!TextUtils.isEmpty(post.videoUrl)) {
            rv.setInt(R.id.video_btn, SET_VISIBILITY_METHOD, View.VISIBLE);
        } else if (post.isAudioType()) {
            rv.setInt(R.id.audio_btn, SET_VISIBILITY_METHOD, View.VISIBLE);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * These position-based ids shift whenever refreshDataSet replaces the list, which is why this
     * reports false.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Caches the graph in mObjectGraph. The application must be non-null and implement
     * GraphProvider: a failed cast is rethrown as a RuntimeException, and a null application makes
     * checkNotNull throw NullPointerException.
     */
    public ObjectGraph getObjectGraph(Service service) {
        if (mObjectGraph == null) {
            try {
                GraphProvider graphProvider = Preconditions.checkNotNull((GraphProvider) service.getApplication());
                mObjectGraph = graphProvider.getObjectGraph();
            } catch (ClassCastException e) {
                throw new RuntimeException("Activity does not implement ActivityGraphProvider", e);
            }
        }
        return mObjectGraph;
    }
}
