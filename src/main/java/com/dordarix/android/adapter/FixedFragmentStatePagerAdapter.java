/*
 * Manages fragments for a ViewPager and keeps them in two lists indexed by page position: the live
 * fragments and the saved states of pages that were destroyed. instantiateItem reuses a listed
 * fragment or builds one through getItem, seeded with the saved state for that position.
 * destroyItem moves a page's state into mSavedState. Both methods queue their work on one shared
 * transaction that finishUpdate commits and runs. notifyDataSetChanged clears both lists before
 * the pager rebuilds its pages. saveState and restoreState carry the states and the live fragments
 * across a restart of the host.
 */
package com.dordarix.android.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A pager adapter with FragmentStatePagerAdapter semantics: off-screen pages are removed and their
 * state kept by position. notifyDataSetChanged drops every page and every kept state, so pages are
 * rebuilt from the new data and never get the state of a page that held other data.
 */
public abstract class FixedFragmentStatePagerAdapter extends PagerAdapter {

    /**
     * Every transaction and saved fragment reference goes through this manager.
     */
    private final FragmentManager mFragmentManager;
    /**
     * Opened lazily by the first add or remove of an update pass and reset to null by
     * finishUpdate.
     */
    private FragmentTransaction mCurTransaction;
    /**
     * Saved state per position; null where a page was never destroyed or was not added when it was
     * destroyed.
     */
    private ArrayList<Fragment.SavedState> mSavedState = new ArrayList<>();
    /**
     * Live fragment per position; null entries are positions without a current page.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * The page last made visible; it alone has its menu and user-visible hint switched on.
     */
    private Fragment mCurrentPrimaryItem;

    public FixedFragmentStatePagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * Must return a new fragment for the position; any saved state is applied afterwards by
     * instantiateItem.
     */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page that is still listed is handed back as is, and no transaction is opened.
        if (mFragments.size() > position && mFragments.get(position) != null) {
            return mFragments.get(position);
        }
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        // A fragment can only take an initial saved state before it is added, so this happens
        // before the add below.
        if (mSavedState.size() > position && mSavedState.get(position) != null) {
            fragment.setInitialSavedState(mSavedState.get(position));
        }
        // Pads with nulls so that set(position) works when positions are reached out of order.
        while (mFragments.size() <= position) {
            mFragments.add(null);
        }
        // New pages start hidden; setPrimaryItem shows the current one.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        mFragments.set(position, fragment);
        // The fragment is added to the pager's container and is not attached until finishUpdate
        // commits.
        mCurTransaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // A page of the old data is no longer listed, so its state is not kept.
        int index = mFragments.indexOf(fragment);
        if (index >= 0) {
            while (mSavedState.size() <= index) {
                mSavedState.add(null);
            }
            // A state can only be saved from a fragment that is added; otherwise null is stored so
            // no stale state stays at that index.
            mSavedState.set(index, fragment.isAdded() ? mFragmentManager.saveFragmentInstanceState(fragment) : null);
            mFragments.set(index, null);
        }
        // The remove is queued even for an unlisted fragment, so old pages still leave the
        // container.
        mCurTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Nothing changes when the pager reports the same page again.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Allowing state loss lets a page change commit after the host has saved its state.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            // Runs the commit at once, so new fragments have views before the pager calls
            // isViewFromObject.
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page's view is the fragment's root view, which exists only after the commit in
        // finishUpdate.
        return ((Fragment) object).getView() == view;
    }

    /**
     * Every page is rebuilt after a data change.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        // Both lists are cleared before super is called: the pager's reaction then destroys the
        // old pages through destroyItem, which finds them unlisted and keeps no state, and
        // instantiateItem finds nothing to reuse.
        mFragments.clear();
        mSavedState.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public Parcelable saveState() {
        Bundle state = new Bundle();
        // Null entries are written too, so the list keeps its positions.
        state.putParcelableArrayList("states", mSavedState);
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment f = mFragments.get(i);
            if (f != null && f.isAdded()) {
                // Each live page is saved under "f" plus its position, for example "f2" for the
                // third page.
                mFragmentManager.putFragment(state, "f" + i, f);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state == null) {
            return;
        }
        Bundle bundle = (Bundle) state;
        // The loader is needed to read the Fragment.SavedState entries back from the bundle.
        bundle.setClassLoader(loader);
        mSavedState.clear();
        mFragments.clear();
        ArrayList<Fragment.SavedState> states = bundle.getParcelableArrayList("states");
        if (states != null) {
            mSavedState.addAll(states);
        }
        // Every key that starts with "f" is a page key; "states" does not, so it is skipped.
        for (String key : bundle.keySet()) {
            if (key.startsWith("f")) {
                // For key "f2" this parses 2.
                int index = Integer.parseInt(key.substring(1));
                Fragment f = mFragmentManager.getFragment(bundle, key);
                if (f != null) {
                    while (mFragments.size() <= index) {
                        mFragments.add(null);
                    }
                    // Restored pages start hidden, as in instantiateItem, until setPrimaryItem
                    // picks one.
                    f.setMenuVisibility(false);
                    mFragments.set(index, f);
                }
            }
        }
    }
}
