// Stand-in for com.appunite.appunitevideoplayer's PlayerActivity: a plain full-screen player for one video URL, with its title.
package com.appunite.appunitevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * The layout is built in code: a black FrameLayout with a centred VideoView and MediaController,
 * and the title on top. The position survives recreation; the activity finishes when the video
 * ends (also after the player's error dialog is dismissed), or at once without a URL. Declare it in the manifest.
 */
public class PlayerActivity extends Activity {

    public static final String EXTRA_URL = "com.appunite.appunitevideoplayer.EXTRA_URL";
    public static final String EXTRA_TITLE = "com.appunite.appunitevideoplayer.EXTRA_TITLE";
    private static final String STATE_POSITION = "position";

    private VideoView videoView;
    private int position;

    public static Intent getVideoPlayerIntent(Context context, String url, String title) {
        return new Intent(context, PlayerActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String url = getIntent().getStringExtra(EXTRA_URL);
        if (url == null || url.isEmpty()) {
            finish();
            return;
        }
        final FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        final TextView titleView = new TextView(this);
        titleView.setTextColor(Color.WHITE);
        final int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setText(getIntent().getStringExtra(EXTRA_TITLE));
        root.addView(titleView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);

        final MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnCompletionListener(player -> finish());
        videoView.setVideoURI(Uri.parse(url));
        position = savedInstanceState == null ? 0 : savedInstanceState.getInt(STATE_POSITION);
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.seekTo(position);
        videoView.start();
    }

    @Override
    protected void onPause() {
        position = videoView.getCurrentPosition();
        videoView.pause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, position);
    }
}
