/*
 * Shows search results as RecyclerView rows with title, tag, formatted date and a thumbnail loaded
 * by Picasso. The constructor injects Picasso through the application before any row is bound.
 * bindAdapter swaps in a new post list and redraws everything. Each bound row reports clicks by
 * position to the OnItemClick callback. On Lollipop and later the fonts are also set from asset
 * files on every bind.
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

import com.dordarix.android.MainApplication;
import com.dordarix.android.R;
import com.dordarix.android.api.model.Post;
import com.dordarix.android.helper.Util;
import com.dordarix.android.view.text_view.OpenSansLightTextView;
import com.dordarix.android.view.text_view.OpenSansRegularTextView;
import com.dordarix.android.view.text_view.TahomaBoldTextView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    /**
     * Short month name, two-digit day and four-digit year, formatted in the device's default time
     * zone.
     */
    private static final String DATE_FORMAT = "MMM dd, yyyy";

    private List<Post> mList = Collections.emptyList();
    @Inject Picasso mPicasso;
    private final LayoutInflater mInflater;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat(DATE_FORMAT);
    private final AssetManager mAssetManager;
    private OnItemClick listener;

    @SuppressWarnings("deprecation")
    public SearchAdapter(Activity activity, OnItemClick listener) {
        this.listener = listener;
        ((MainApplication) activity.getApplication()).inject(this);
        mInflater = activity.getLayoutInflater();
        mDateFormat.setTimeZone(TimeZone.getDefault());
        mAssetManager = activity.getAssets();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.search_item, parent, false);
        return ViewHolder.init(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Post post = mList.get(position);
        holder.mNewsTitle.setText(post.title);
        // A post without a tag shows empty text, so a recycled row never keeps the tag of the post
        // it showed before.
        if (post.tag != null) {
            holder.mNewsTag.setText(post.tag.name);
        } else {
            holder.mNewsTag.setText(null);
        }
        Date date = new Date();
        // getDate() is read as epoch milliseconds for the Date.
        date.setTime(post.getDate());
        holder.mNewsDate.setText(mDateFormat.format(date));

        if (!TextUtils.isEmpty(post.imageUrl)) {
            mPicasso.load(post.imageUrl)
                    .fit()
                    .centerCrop()
                    .into(holder.mImageView);
        } else {
            // A null path cancels the row's pending load and clears the image it showed.
            mPicasso.load((String) null).into(holder.mImageView);
        }

        // On API 21 and above each bind sets the fonts loaded from these asset files; below that
        // the views keep the typeface they already have.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.mNewsTitle.setTypeface(Util.getTypeface(mAssetManager, "tahomabd.ttf"));
            holder.mNewsDate.setTypeface(Util.getTypeface(mAssetManager, "OpenSans-Light.ttf"));
            holder.mNewsTag.setTypeface(Util.getTypeface(mAssetManager, "OpenSans-Regular.ttf"));
        }

        // The position is captured when the row is bound, and notifyDataSetChanged in bindAdapter
        // rebinds the rows, so clicks report positions in the current list.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemClicked(position);
            }
        });

    }

    public interface OnItemClick {
        public void itemClicked(int position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }



    /**
     * Keeps the given list by reference and redraws every row; there is no diff, so a small change
     * still refreshes the whole list.
     */
    public void bindAdapter(List<Post> posts) {
        mList = posts;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.news_title) TahomaBoldTextView mNewsTitle;
        @InjectView(R.id.news_date) OpenSansLightTextView mNewsDate;
        @InjectView(R.id.news_tag) OpenSansRegularTextView mNewsTag;
        @InjectView(R.id.image_view) ImageView mImageView;

        @InjectView(R.id.item_container) View itemContainer;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Runs the generated view injector to fill the annotated fields, then stores the holder as
         * the view's tag.
         */
        static ViewHolder init(View convertView) {
            ViewHolder holder = new ViewHolder(convertView);
            ButterKnife.inject(holder, convertView);
            convertView.setTag(holder);
            return holder;
        }
    }
}
