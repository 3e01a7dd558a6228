package com.dordarix.android.presenter.menu;

import com.dordarix.android.dagger.ApplicationModule;
import com.dordarix.android.dagger.FragmentModule;

import dagger.Module;

/**
 * Lets the menu be injected on top of the host activity's graph; its search adapters are built
 * by the fragment itself.
 */
@Module(addsTo = ApplicationModule.class, includes = FragmentModule.class, injects = MenuFragment.class, library = true)
public class MenuFragmentModule {

    private final MenuFragment mFragment;

    public MenuFragmentModule(MenuFragment fragment) {
        mFragment = fragment;
    }
}
