/*
 * Shows a list of posts in a RecyclerView that mixes two row kinds: news rows with a title, a
 * formatted date and an image, and ad rows filled from the ad presenter. getItemViewType picks the
 * kind from each post's isAdPost flag, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder dispatches to that holder's bind. bindAdapter replaces the whole list and
 * refreshes every row. Item clicks and ad clicks reach the OnItemClick callback given at
 * construction, and AdsPresenter arrives by field injection inside the constructor.
 */
package com.dordarix.android.adapter;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.common.base.Strings;
import com.dordarix.android.MainApplication;
import com.dordarix.android.R;
import com.dordarix.android.ads.AdsDao;
import com.dordarix.android.ads.AdsPresenter;
import com.dordarix.android.ads.model.CampaignResponse;
import com.dordarix.android.api.model.Post;
import com.dordarix.android.helper.Util;
import com.dordarix.android.helper.image.ImageUtil;
import com.dordarix.android.view.text_view.OpenSansLightTextView;
import com.dordarix.android.view.text_view.TahomaBoldTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

import rx.functions.Action1;

public class TagResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String DATE_FORMAT = "MMM dd, yyyy";
    /**
     * Set by the application's injector in the constructor; AdViewHolder.bind needs it to be
     * non-null.
     */
    @Inject AdsPresenter adsPresenter;

    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder treats any code other than
     * AD_TYPE as a news row.
     */
    public static final int ITEM_TYPE = 1;
    public static final int AD_TYPE = 2;

    private final Activity mContext;
    private final OnItemClick listener;
    /**
     * "MMM dd, yyyy" with an English default locale turns a timestamp of 0 in UTC into "Jan 01,
     * 1970"; the time zone is set in the constructor.
     */
    public SimpleDateFormat mDateFormat = new SimpleDateFormat(DATE_FORMAT);
    private final LayoutInflater mInflater;
    private final AssetManager mAssetManager;
    private final Picasso mPicasso;
    /**
     * Starts empty so getItemCount is 0 before bindAdapter runs; the empty list is immutable, so
     * callers must replace it and cannot add to it.
     */
    private List<Post> mList = Collections.emptyList();

    /**
     * Injection runs first so adsPresenter is set before any row can bind; the Activity's
     * application must be a MainApplication or the cast throws.
     */
    public TagResultAdapter(Activity context, OnItemClick listener, Picasso picasso) {
        ((MainApplication) context.getApplication()).inject(this);
        this.listener = listener;
        mInflater = context.getLayoutInflater();
        mDateFormat.setTimeZone(TimeZone.getDefault());
        mAssetManager = context.getAssets();
        mPicasso = picasso;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == AD_TYPE)  {
            final View convertView = mInflater.inflate(R.layout.ad_item, parent, false);
            return new AdViewHolder(convertView);
        }
        else {
            final View convertView = mInflater.inflate(R.layout.tag_result_item, parent, false);
            return new ItemViewHolder(convertView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The post is fetched for both kinds, but only news rows use it; ad rows take their
        // content from the presenter.
        Post post = mList.get(position);
        if(viewHolder instanceof AdViewHolder){
            ((AdViewHolder)viewHolder).bind();
        }
        else {
            ((ItemViewHolder)viewHolder).bind(post, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a list of news, ad, news yields types 1, 2, 1, so only position 1 inflates
        // ad_item.
        return mList.get(position).isAdPost() ? AD_TYPE : ITEM_TYPE;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The list is kept by reference, not copied, so later changes to it are not shown until this
     * method or another notify call runs.
     */
    public void bindAdapter(List<Post> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.image_view)
        ImageView mImageView;

        @InjectView(R.id.news_title)
        TahomaBoldTextView mNewsTitle;

        @InjectView(R.id.news_date)
        OpenSansLightTextView mNewsDate;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
        public void bind(final Post post, final int position){
            mNewsTitle.setText(post.title);

            // getDate is used as milliseconds since the epoch, which is what Date.setTime expects.
            Date date = new Date();
            date.setTime(post.getDate());
            mNewsDate.setText(mDateFormat.format(date));
            if (!TextUtils.isEmpty(post.imageUrl)) {
                mPicasso.load(post.imageUrl)
                        .resizeDimen(R.dimen.feed_image_size, R.dimen.feed_image_size)
                        .centerCrop().into(mImageView);
            } else {
                // A null path cancels the row's pending load and clears the image it showed.
                mPicasso.load((String) null).into(mImageView);
            }

            // Asset typefaces are applied only on Lollipop and newer; older versions keep the
            // views' existing typeface.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mNewsTitle.setTypeface(Util.getTypeface(mAssetManager,
                        "tahomabd.ttf"));
                mNewsDate.setTypeface(Util.getTypeface(mAssetManager,
                        "OpenSans-Light.ttf"));
            }

            // The listener is replaced on each bind because it reports the position captured at
            // that bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.itemClicked(position);
                }
            });
        }
    }

    /**
     * Callbacks to the host: itemClicked receives the adapter position of a news row, and
     * onAdClick receives the ad's target URL and the chosen image URL.
     */
    public interface OnItemClick {
        void itemClicked(int position);
        void onAdClick(String url, String imageUrl);
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.image_view) ImageView imageView;
        @InjectView(R.id.margin_left) View marginLeft;
        @InjectView(R.id.margin_right) View marginRight;

        /**
         * Both are filled from the ad element on bind and read by onImageViewClick; imageUrl is
         * set for every element, but adUrl only when the cached image file exists.
         */
        private String adUrl;
        private String imageUrl;

        public AdViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        /**
         * Subscribes to the presenter's regular-ad stream on every bind. Each emitted element
         * picks square or wide artwork at random, maps it to a cached file name, and loads that
         * local file rather than the network URL; if no cached file exists, the image is hidden.
         */
        public void bind(){
            adsPresenter.regularAdObservable().subscribe(new Action1<CampaignResponse.CampaignsElement>() {
                @Override
                public void call(final CampaignResponse.CampaignsElement element) {
                    final boolean isSquareImage = element.randIsSquareImage();
                    imageUrl = isSquareImage ? element.getSquareImage() : element.getImage();
                    // For the square variant the cache name gets AD_SUFFIX appended, the same
                    // suffix AdsDao passes when saving square images.
                    String fileName = Util.getFileName(isSquareImage ? element.getSquareImage() : element.getImage(), element.getCampaignAdId());
                    File file = ImageUtil.getFile(mContext, isSquareImage ? fileName + AdsDao.AD_SUFFIX : fileName);

                    if(file != null && file.exists()){
                        mPicasso.load(file).into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                // The side margin views are shown only around square images and
                                // removed for wide ones.
                                marginLeft.setVisibility(isSquareImage ? View.VISIBLE : View.GONE);
                                marginRight.setVisibility(isSquareImage ? View.VISIBLE : View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                            }

                            @Override public void onError() {
                                imageView.setVisibility(View.GONE);
                            }
                        });
                        adUrl = element.getUrl();
                    }
                    else {
                        imageView.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * Clicks are ignored until an element has set imageUrl; adUrl can still be null if that
         * element's image file was missing.
         */
        @OnClick(R.id.image_view) public void onImageViewClick(){
            if(!Strings.isNullOrEmpty(imageUrl)){
                listener.onAdClick(adUrl, imageUrl);
            }
        }
    }
}
