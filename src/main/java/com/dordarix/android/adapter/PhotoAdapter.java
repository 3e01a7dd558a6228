/*
 * Pages through a post's images, one PhotoFragment per image, along with that post's id. swapData
 * replaces the list and the post id together and triggers a refresh, and getItem builds each page
 * from them. Each page is told whether it is the first or the last one and gets the shared
 * listener for moving to the next or previous page. The URL and caption lists follow the order of
 * mItems.
 */
package com.dordarix.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dordarix.android.api.model.Image;
import com.dordarix.android.presenter.PhotoFragment;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends FixedFragmentStatePagerAdapter {

    /**
     * Callback handed to every page fragment, so one page can ask the owner to move the pager
     * forward or back.
     */
    public interface OnChangePositionListener {
        public void onNext();
        public void onPrev();
    }

    private List<Image> mItems = new ArrayList<Image>();
    private String mPostId;
    private final OnChangePositionListener mListener;

    public PhotoAdapter(FragmentManager fm, OnChangePositionListener listener) {
        super(fm);
        mListener = listener;
    }

    /**
     * A null list is ignored, so the previous images and post id stay in place; otherwise the
     * caller's list is kept by reference, not copied.
     */
    public void swapData(List<Image> items, String postId) {
        if (items != null) {
            mItems = items;
            mPostId = postId;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Fragment getItem(int position) {
        Image item = mItems.get(position);
        // The two flags mark the edges: with 3 images, position 0 gets first=true and position 2
        // gets last=true; a single image gets both.
        PhotoFragment fragment = PhotoFragment.newInstance(item, item.getCaption(), mPostId, position == 0, position == getCount() -1);
        fragment.setListener(mListener);
        return fragment;
    }

    /**
     * The position must lie in range, or List.get throws IndexOutOfBoundsException.
     */
    public String getCurrentUrl(int position) {
        Image item = mItems.get(position);
        return item.getUrl();
    }

    /**
     * Builds a new list on each call, so changing it does not touch the adapter's items.
     */
    public ArrayList<String> getUrlList() {
        ArrayList<String> links = new ArrayList<String>();
        for (Image item : mItems) {
            links.add(item.getUrl());
        }
        return links;
    }

    public ArrayList<String> getCaptionList() {
        ArrayList<String> captions = new ArrayList<String>();
        for (Image item : mItems) {
            captions.add(item.getCaption());
        }
        return captions;
    }

    public String getPostId() {
        return mPostId;
    }
}
