/*
 * Describes AudioBarFragmentModule to Dagger 1: it may inject AudioBarFragment's members and
 * includes FragmentModule. It has no static injections or provider methods, does not override
 * other bindings, and is marked complete and a library module.
 */
package com.dordarix.android.presenter.audio_bar;

import com.dordarix.android.dagger.FragmentModule;

import dagger.internal.ModuleAdapter;

public final class AudioBarFragmentModule$$ModuleAdapter extends ModuleAdapter<AudioBarFragmentModule> {
  private static final String[] INJECTS = { "members/com.dordarix.android.presenter.audio_bar.AudioBarFragment" };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = {
      FragmentModule.class,
  };

  public AudioBarFragmentModule$$ModuleAdapter() {
    super(AudioBarFragmentModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }
}
