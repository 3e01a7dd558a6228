/*
 * Shows a post's tags as RecyclerView rows, each with just a name. bindAdapter replaces the list
 * and redraws every row. A tap on a name reports its position in the list to the OnClickListener,
 * and the owner looks up the Tag itself. On Lollipop and later each bind sets a light font from
 * the activity's assets.
 */
package com.dordarix.android.adapter;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.common.base.Strings;
import com.dordarix.android.R;
import com.dordarix.android.api.model.Tag;
import com.dordarix.android.helper.Util;
import com.dordarix.android.view.text_view.OpenSansLightTextView;

import java.util.Collections;
import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.ViewHolder> {

    private final Activity mActivity;
    /**
     * Package-private, so other classes in this package can read the bound tags directly.
     */
    List<Tag> mList = Collections.emptyList();
    private final OnClickListener onClickListener;
    private final LayoutInflater mInflater;

    /**
     * The list is kept by reference, so the adapter sees later changes to it, but it redraws only
     * when notified.
     */
    public void bindAdapter(List<Tag> items) {
        mList = items;
        notifyDataSetChanged();
    }

    public TagAdapter(Activity activity, OnClickListener onClickListener) {
        this.mActivity = activity;
        this.onClickListener = onClickListener;
        this.mInflater = activity.getLayoutInflater();
    }

    public interface OnClickListener {
        public void onItemClick(int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.tag_item, parent, false);
        return ViewHolder.init(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // name is read without a null check on the Tag itself, so the list is expected to hold no
        // null entries.
        String tagName = mList.get(position).name;
        // A null or empty name clears the text view.
        if (!Strings.isNullOrEmpty(tagName)) {
            holder.mTagText.setText(tagName);
        } else {
            holder.mTagText.setText(null);
        }

        // Fetches the assets from the activity on each bind, as no AssetManager is kept; below API
        // 21 the view keeps its own typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.mTagText.setTypeface(Util.getTypeface(mActivity.getAssets(), "OpenSans-Light.ttf"));
        }

        // The captured position comes from the latest bind, since bindAdapter's
        // notifyDataSetChanged rebinds every row.
        holder.mTagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.tag_text) OpenSansLightTextView mTagText;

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
