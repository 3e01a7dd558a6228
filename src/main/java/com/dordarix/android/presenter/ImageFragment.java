/*
 * Fragment showing one full-screen image with an optional caption. newInstance stores the URL,
 * caption and post id in the arguments, onCreate copies them into fields, and
 * onFragmentViewCreated picks one of three loading paths before setting up the caption. Non-GIF
 * loads go through Picasso into ImageHolder, whose callbacks swap the progress bar for either the
 * error text or a newly added TouchImageView. onDestroyView cancels both possible requests so no
 * callback reaches a destroyed view.
 */
package com.dordarix.android.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.dordarix.android.R;
import com.dordarix.android.TouchImageView;
import com.dordarix.android.dagger.RequestManagerProvider;
import com.dordarix.android.helper.Util;
import com.dordarix.android.helper.image.ImageUtil;
import com.dordarix.android.view.text_view.MerriweatherItalicTextView;
import com.dordarix.android.view.transform.WaterMarkTransform;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

import javax.inject.Inject;

public class ImageFragment extends BaseFragment {
    private static final String ARG_URL = "arg_url";
    private static final String ARG_CAPTION = "arg_caption";
    private static final String ARG_POST_ID = "arg_post_id";

    @Inject Picasso mPicasso;

    @Inject RequestManagerProvider mRequestManagerProvider;

    @Inject WaterMarkTransform waterMarkTransform;

    /**
     * Kept in a field so the target stays strongly reachable while Picasso, which holds targets
     * weakly, is loading.
     */
    private ImageHolder mImageHolder;

    @InjectView(R.id.image_view) TouchImageView mImageView;

    @InjectView(R.id.progress_bar) ProgressBar mProgressBar;

    @InjectView(R.id.image_error_info) TextView mErrorInfo;

    @InjectView(R.id.news_caption_text) MerriweatherItalicTextView mNewsCaptionText;

    @InjectView(R.id.frame) FrameLayout frameLayout;

    private String mCaptionText = "Example Caption";

    private String mUrl;

    private String mPostId;

    private void showError() {
        mProgressBar.setVisibility(View.GONE);
        mErrorInfo.setVisibility(View.VISIBLE);
    }

    public static Fragment newInstance(String url, String caption, String postId) {
        final Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_CAPTION, caption);
        args.putString(ARG_POST_ID, postId);

        final ImageFragment fragment = new ImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must have been set, as newInstance does; a fragment built without them fails
        // here.
        final Bundle args = Preconditions.checkNotNull(getArguments());
        mUrl = args.getString(ARG_URL);
        mCaptionText = args.getString(ARG_CAPTION);
        mPostId = args.getString(ARG_POST_ID);
    }

    @Override
    public View onCreateSubView(LayoutInflater inflater,
                                ViewGroup container,
                                final Bundle savedInstanceState) {
        return Preconditions.checkNotNull(inflater.inflate(R.layout.image_layout, container, false));
    }

    @Override
    protected boolean hasFooterAd() {
        return false;
    }

    @Override
    public void onFragmentViewCreated(final View view, final Bundle savedInstanceState) {
        mImageHolder = new ImageHolder();
        // mUrl must be non-null here. The suffix test is case-sensitive: "a.gif" takes the GIF
        // path, while "a.GIF" goes on to the Picasso branches.
        if (mUrl.endsWith(".gif")) {
            // GIFs bypass Picasso and the watermark and load straight into the injected view, so
            // the progress bar is hidden at once rather than by a callback.
            mRequestManagerProvider.get().load(mUrl).into(mImageView);
            mProgressBar.setVisibility(View.GONE);
        } else if (Util.hasConnection(getActivity())) {
            mPicasso.load(mUrl).transform(waterMarkTransform).into(mImageHolder);
        } else {
            // Offline, the image is looked for in a local file named from the URL and post id; a
            // missing file shows the error text.
            File file = ImageUtil.getFile(getActivity(), Util.getFileName(mUrl, mPostId));
            if (file != null && file.exists()) {
                mPicasso.load(file).transform(waterMarkTransform).into(mImageHolder);
            } else {
                showError();
            }
        }
        // A null or empty caption hides the caption view entirely.
        if (!Strings.isNullOrEmpty(mCaptionText)) {
            mNewsCaptionText.setText(mCaptionText);
            mNewsCaptionText.setVisibility(View.VISIBLE);
        } else {
            mNewsCaptionText.setVisibility(View.GONE);
        }
    }

    private void showImageHideProgress() {
        mProgressBar.setVisibility(View.GONE);
        mErrorInfo.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both are cancelled because either may have been used: mImageView by the GIF path and
        // mImageHolder by the Picasso paths.
        mPicasso.cancelRequest(mImageView);
        mPicasso.cancelRequest(mImageHolder);
    }

    public class ImageHolder implements Target {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            showImageHideProgress();
            // A fresh TouchImageView is created for each loaded bitmap and added to the frame, and
            // the injected image view is hidden in its place.
            TouchImageView imageView = new TouchImageView(getActivity());
            imageView.setImageBitmap(bitmap);
            mImageView.setVisibility(View.GONE);
            frameLayout.addView(imageView);

        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            showError();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            // Clears any earlier error before a new load starts.
            mErrorInfo.setVisibility(View.GONE);
        }
    }
}
