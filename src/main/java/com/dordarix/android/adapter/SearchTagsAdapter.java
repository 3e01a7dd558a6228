/*
 * Lists tag names as RecyclerView rows for search. bindAdapter swaps in a new tag list and redraws
 * every row. A tap on a name hands the Tag object itself, not its position, to the OnItemClick
 * callback. On Lollipop and later each bind sets the name's font from an asset file.
 */
package com.dordarix.android.adapter;

import android.content.res.AssetManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dordarix.android.R;
import com.dordarix.android.api.model.Tag;
import com.dordarix.android.helper.Util;
import com.dordarix.android.view.text_view.OpenSansRegularTextView;

import java.util.Collections;
import java.util.List;

public class SearchTagsAdapter extends RecyclerView.Adapter<SearchTagsAdapter.ViewHolder> {

    private List<Tag> mItems = Collections.emptyList();
    private final LayoutInflater mInflater;
    private final AssetManager mAssetManager;
    private OnItemClick listener;

    /**
     * Keeps the caller's list by reference and refreshes every row.
     */
    public void bindAdapter(List<Tag> tags) {
        mItems = tags;
        notifyDataSetChanged();
    }

    /**
     * The assets are fetched once here, so each bind can reuse them to load the typeface.
     */
    public SearchTagsAdapter(FragmentActivity activity, OnItemClick listener) {
        this.listener = listener;
        mInflater = activity.getLayoutInflater();
        mAssetManager = activity.getAssets();
    }

    public interface OnItemClick {
        public void itemClicked(Tag tag);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.search_tag_item, parent, false);
        return ViewHolder.init(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final so that the click listener below can capture this row's Tag.
        final Tag tag = mItems.get(position);
        holder.mTagName.setText(tag.name);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.mTagName.setTypeface(Util.getTypeface(mAssetManager, "OpenSans-Regular.ttf"));
        }

        // The listener is set on the name view, not on the whole row, so only taps on the text
        // report the tag.
        holder.mTagName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemClicked(tag);
            }
        });
    }

    /**
     * Lets callers map a position back to its Tag; an out-of-range position makes List.get throw.
     */
    public Tag getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(android.R.id.text1) OpenSansRegularTextView mTagName;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        static ViewHolder init(View convertView) {
            ViewHolder holder = new ViewHolder(convertView);
            ButterKnife.inject(holder, convertView);
            convertView.setTag(holder);
            return holder;
        }
    }
}
