package com.dordarix.android.presenter.tag.tag_result;

import com.dordarix.android.dagger.ApplicationModule;
import com.dordarix.android.dagger.FragmentModule;

import dagger.Module;

/**
 * Lets a tag's post list be injected on top of the host activity's graph (NewsActivity or
 * TagResultActivity).
 */
@Module(addsTo = ApplicationModule.class, includes = FragmentModule.class, injects = TagResultFragment.class, library = true)
public class TagResultFragmentModule {

    private final TagResultFragment mFragment;

    public TagResultFragmentModule(TagResultFragment fragment) {
        mFragment = fragment;
    }
}
