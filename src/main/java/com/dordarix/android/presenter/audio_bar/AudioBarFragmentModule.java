/*
 * Dagger module added on top of ApplicationModule for AudioBarFragment; it includes
 * FragmentModule, keeps the fragment it was built for and provides nothing itself.
 */
package com.dordarix.android.presenter.audio_bar;

import com.dordarix.android.dagger.ApplicationModule;
import com.dordarix.android.dagger.FragmentModule;

import dagger.Module;

@Module(addsTo = ApplicationModule.class, includes = FragmentModule.class, injects = AudioBarFragment.class, library = true)
public class AudioBarFragmentModule {

    private final AudioBarFragment mFragment;

    public AudioBarFragmentModule(AudioBarFragment fragment){
        mFragment = fragment;
    }

}
