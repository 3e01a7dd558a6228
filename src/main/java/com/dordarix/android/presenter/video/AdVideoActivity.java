package com.dordarix.android.presenter.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.appunite.appunitevideoplayer.PlayerActivity;
import com.dordarix.android.content.UserPreferences;

/**
 * Plays the campaign's video ad full screen, then hands the article's video to the player and
 * closes. Without an ad URL, or when the ad fails, the article's video starts at once. Opening it
 * counts as one video shown, which moves UserPreferences' ad counter on, so the next two videos
 * play without an ad.
 */
public class AdVideoActivity extends Activity {

    private static final String EXTRA_VIDEO_URL = "extra_video_url";
    private static final String EXTRA_AD_VIDEO_URL = "extra_ad_video_url";
    private static final String EXTRA_TITLE = "extra_title";

    public static Intent newIntent(Context context, String videoUrl, String adVideoUrl, String title) {
        return new Intent(context, AdVideoActivity.class)
                .putExtra(EXTRA_VIDEO_URL, videoUrl)
                .putExtra(EXTRA_AD_VIDEO_URL, adVideoUrl)
                .putExtra(EXTRA_TITLE, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counted once per opening, not again after recreation.
        if (savedInstanceState == null) {
            new UserPreferences(getApplicationContext()).showVideo();
        }
        String adVideoUrl = getIntent().getStringExtra(EXTRA_AD_VIDEO_URL);
        if (TextUtils.isEmpty(adVideoUrl)) {
            playVideo();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playVideo();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playVideo();
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(adVideoUrl));
        videoView.start();
    }

    private void playVideo() {
        if (!isFinishing()) {
            startActivity(PlayerActivity.getVideoPlayerIntent(this,
                    getIntent().getStringExtra(EXTRA_VIDEO_URL), getIntent().getStringExtra(EXTRA_TITLE)));
            finish();
        }
    }
}
