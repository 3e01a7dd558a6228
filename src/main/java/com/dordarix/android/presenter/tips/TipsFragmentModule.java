package com.dordarix.android.presenter.tips;

import com.dordarix.android.dagger.ApplicationModule;
import com.dordarix.android.dagger.FragmentModule;

import dagger.Module;

/**
 * Lets the tips screen be injected on top of the host activity's graph.
 */
@Module(addsTo = ApplicationModule.class, includes = FragmentModule.class, injects = TipsFragment.class, library = true)
public class TipsFragmentModule {

    private final TipsFragment mFragment;

    public TipsFragmentModule(TipsFragment fragment) {
        mFragment = fragment;
    }
}
