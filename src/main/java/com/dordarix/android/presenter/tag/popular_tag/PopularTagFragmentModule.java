package com.dordarix.android.presenter.tag.popular_tag;

import com.dordarix.android.dagger.ApplicationModule;
import com.dordarix.android.dagger.FragmentModule;

import dagger.Module;

/**
 * Lets the popular tags list be injected on top of the host activity's graph.
 */
@Module(addsTo = ApplicationModule.class, includes = FragmentModule.class, injects = PopularTagFragment.class, library = true)
public class PopularTagFragmentModule {

    private final PopularTagFragment mFragment;

    public PopularTagFragmentModule(PopularTagFragment fragment) {
        mFragment = fragment;
    }
}
