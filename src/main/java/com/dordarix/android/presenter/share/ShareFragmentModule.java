/*
 * Points ShareFragment's injected inflater at its host activity's inflater, looked up on request.
 */
package com.dordarix.android.presenter.share;

import android.view.LayoutInflater;

import com.dordarix.android.dagger.ApplicationModule;
import com.dordarix.android.dagger.FragmentModule;

import dagger.Module;
import dagger.Provides;

/**
 * Gives ShareFragment the inflater it injects, in NewsActivity and in ShareActivity alike.
 */
@Module(
        addsTo = ApplicationModule.class,
        injects = ShareFragment.class,
        includes = FragmentModule.class,
        library = true
)
public class ShareFragmentModule {

    private final ShareFragment mFragment;

    public ShareFragmentModule(ShareFragment fragment) {
        mFragment = fragment;
    }

    @Provides LayoutInflater providesLayoutInflater() {
        // Throws if the fragment is detached, because getActivity() is null then.
        return mFragment.getActivity().getLayoutInflater();
    }
}
