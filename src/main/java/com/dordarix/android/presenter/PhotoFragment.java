/*
 * Fragment for one gallery photo: it shows a Picasso-loaded image cropped to a 3:2 box, a
 * watermark image, an optional caption and previous/next arrows. newInstance packs the image URL,
 * caption, post id and first/last flags into the arguments; onCreate reads them and computes the
 * target size; onFragmentViewCreated starts the loads and sets visibility. Arrow clicks are
 * forwarded to a listener supplied through setListener, and onDestroyView cancels the load and
 * drops both the listener and the bound views.
 */
package com.dordarix.android.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.common.base.Preconditions;
import com.dordarix.android.R;
import com.dordarix.android.adapter.PhotoAdapter;
import com.dordarix.android.api.model.Image;
import com.dordarix.android.helper.Util;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class PhotoFragment extends BaseFragment {
    private static final String ARG_MEDIA = "arg_media";

    private static final String ARG_POST_ID = "arg_post_id";

    private static final String ARG_IS_FIRST = "arg_is_first";

    private static final String ARG_IS_LAST = "arg_is_last";

    private static final String ARG_CAPTION_TEXT = "arg_caption_text";

    @InjectView(R.id.image_view) ImageView mImageView;

    @InjectView(R.id.progress_bar) ProgressBar mProgressBar;

    @InjectView(R.id.gallery_arrow_left) ImageView mGalleryArrowLeft;

    @InjectView(R.id.gallery_arrow_right) ImageView mGalleryArrowRight;

    @InjectView(R.id.gallery_item_caption) TextView mCaptionTextView;

    @InjectView(R.id.error_view) LinearLayout mLinearLayoutError;

    @InjectView(R.id.watermark_image_view) ImageView mWaterMarkImageView;

    @Inject Picasso mPicasso;

    /**
     * Null until setListener is called and again after onDestroyView; the click handlers do
     * nothing while it is null.
     */
    private PhotoAdapter.OnChangePositionListener mListener;

    private String mCaptionText;

    private String mImageUrl;

    private String mPostId;

    private boolean mIsLast;

    private boolean mIsFirst;

    private int mWidth;

    private int mHeight;


    /**
     * Either outcome hides the progress bar; only a failure shows the error layout.
     */
    private Callback mImageCallback = new Callback() {
        @Override
        public void onSuccess() {
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onError() {
            mProgressBar.setVisibility(View.GONE);
            mLinearLayoutError.setVisibility(View.VISIBLE);
        }
    };

    public static PhotoFragment newInstance(Image item, String caption,
                                            String postId, boolean isFirst, boolean isLast) {
        final Bundle args = new Bundle();
        // Only the image's URL goes into the arguments.
        args.putString(ARG_MEDIA, item.getUrl());
        args.putString(ARG_POST_ID, postId);
        args.putBoolean(ARG_IS_FIRST, isFirst);
        args.putBoolean(ARG_IS_LAST, isLast);
        args.putString(ARG_CAPTION_TEXT, caption);
        final PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = Preconditions.checkNotNull(getArguments());
        mImageUrl = args.getString(ARG_MEDIA);
        mPostId = args.getString(ARG_POST_ID);
        mCaptionText = args.getString(ARG_CAPTION_TEXT);
        mIsLast = args.getBoolean(ARG_IS_LAST);
        mIsFirst = args.getBoolean(ARG_IS_FIRST);
        mWidth = Util.getScreenWidth(getActivity());
        // Height is two thirds of the width under integer division: a 1080 px width gives 720, and
        // a 1000 px width gives 666.
        mHeight = mWidth * 2 / 3;
    }

    @Override
    public View onCreateSubView(LayoutInflater inflater,
                                ViewGroup container,
                                final Bundle savedInstanceState) {
        return Preconditions.checkNotNull(inflater.inflate(R.layout.photo_item, container, false));
    }

    @Override
    protected boolean hasFooterAd() {
        return false;
    }

    @Override
    public void onFragmentViewCreated(final View view, final Bundle savedInstanceState) {
        // Stretches the error layout to fill its parent; MATCH_PARENT has the same value in every
        // LayoutParams subclass, so taking it from LinearLayout's gives the same result.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mLinearLayoutError.setLayoutParams(params);
        mLinearLayoutError.setBackgroundColor(getActivity().getResources().getColor(R.color.placeholder));
        // Picasso scales the image to cover mWidth by mHeight, crops the overflow from the centre,
        // then reports through mImageCallback.
        mPicasso.load(mImageUrl).resize(mWidth, mHeight).centerCrop().into(mImageView, mImageCallback);
        // The first page hides the left arrow and the last page the right one; a single-page
        // gallery with both flags set shows neither.
        mGalleryArrowLeft.setVisibility(mIsFirst ? View.GONE : View.VISIBLE);
        mGalleryArrowRight.setVisibility(mIsLast ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(mCaptionText)) {
            mCaptionTextView.setVisibility(View.GONE);
        } else {
            mCaptionTextView.setText(mCaptionText);
            mCaptionTextView.setVisibility(View.VISIBLE);
        }
        // The watermark is a bundled drawable loaded into its own view, apart from the photo's
        // bitmap.
        mPicasso.load(R.drawable.im_watermark).into(mWaterMarkImageView);
    }

    @OnClick(R.id.gallery_arrow_left)
    public void onLeftClick() {
        if (mListener != null) {
            mListener.onPrev();
        }
    }

    @OnClick(R.id.gallery_arrow_right)
    public void onRightClick() {
        if (mListener != null) {
            mListener.onNext();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPicasso.cancelRequest(mImageView);
        // Clearing the listener stops arrow callbacks after the view is gone, and
        // ButterKnife.reset nulls the view fields through the binder.
        mListener = null;
        ButterKnife.reset(this);
    }

    public void setListener(PhotoAdapter.OnChangePositionListener listener) {
        this.mListener = listener;
    }

}
