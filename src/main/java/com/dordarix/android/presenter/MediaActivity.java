/*
 * Activity that pages through a list of images, one ImageFragment per URL. onCreate reads the
 * URLs, captions and post id from the launching Intent, hands them to MediaAdapter and chooses the
 * starting page. A back press returns the shown page's index to the caller as an activity result.
 * MediaAdapter writes the position of every fragment it creates into mCurrentPosition, which is
 * the value kept in saved state.
 */
package com.dordarix.android.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.dordarix.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaActivity extends BaseActivity {
    public static final String ARG_URLS = "arg_urls";

    public static final String ARG_POST_ID = "post_id";

    public static final String ARG_CAPTIONS = "arg_captions";

    public static final String IMAGE_POSITION = "image_position";

    public static final String ARG_CURRENT_IMAGE = "arg_current_url";

    private static final String ARG_CURRENT_POSITION = "arg_current_position";

    @InjectView(R.id.view_pager) ViewPager mViewPager;

    /**
     * Empty unless the Intent carries ARG_URLS, in which case the pager has no pages.
     */
    private List<String> mUrls = Collections.emptyList();

    private List<String> mCaptions = Collections.emptyList();

    private MediaAdapter mAdapter;

    private int mCurrentPosition;

    private String mPostId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_layout);
        ButterKnife.inject(this);

        // Zero on a fresh start; after recreation, the position saved by onSaveInstanceState.
        if (savedInstanceState != null) {
            mCurrentPosition = savedInstanceState.getInt(ARG_CURRENT_POSITION);
        }

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(ARG_URLS)) {
            mUrls = intent.getStringArrayListExtra(ARG_URLS);
            mCaptions = intent.getStringArrayListExtra(ARG_CAPTIONS);
            mPostId = intent.getStringExtra(ARG_POST_ID);
        }
        // A missing current-image extra becomes "", so the empty check below falls back to the
        // saved position.
        String url = Strings.nullToEmpty(intent.getStringExtra(ARG_CURRENT_IMAGE));
        mAdapter = new MediaAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // Data is swapped in after the adapter is attached and before setCurrentItem, so the pager
        // already counts its pages when the starting item is chosen.
        mAdapter.swapData(mUrls, mCaptions, mPostId);
        if (!TextUtils.isEmpty(url)) {
            // indexOf gives the first matching URL, or -1 when the URL isn't in the list.
            mViewPager.setCurrentItem(mUrls.indexOf(url));
        } else {
            mViewPager.setCurrentItem(mCurrentPosition);
        }
        mViewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        doFinish();
    }

    public void doFinish() {
        Intent intent = new Intent();
        intent.putExtra(IMAGE_POSITION, mViewPager.getCurrentItem());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_CURRENT_POSITION, mCurrentPosition);
    }

    public class MediaAdapter extends FragmentStatePagerAdapter {
        private List<String> mUrls = new ArrayList<>();

        private List<String> mCaptions = new ArrayList<>();

        private String mPostId;

        public MediaAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Only urls is checked; captions is read with the same index in getItem, so it must be at
         * least as long as urls.
         */
        public void swapData(List<String> urls, List<String> captions, String postId) {
            Preconditions.checkNotNull(urls);
            this.mUrls = urls;
            this.mCaptions = captions;
            mPostId = postId;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(final int position) {
            String url = mUrls.get(position);
            String caption = mCaptions.get(position);
            // This writes the outer activity's field, since the adapter is an inner class.
            mCurrentPosition = position;
            return ImageFragment.newInstance(url, caption, mPostId);
        }

        @Override
        public int getCount() {
            return mUrls.size();
        }
    }
}
