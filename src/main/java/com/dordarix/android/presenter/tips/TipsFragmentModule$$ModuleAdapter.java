/*
 * Registers TipsFragmentModule with Dagger: it member-injects TipsFragment, includes
 * FragmentModule and provides nothing itself.
 */
package com.dordarix.android.presenter.tips;

import com.dordarix.android.dagger.FragmentModule;

import dagger.internal.ModuleAdapter;

public final class TipsFragmentModule$$ModuleAdapter extends ModuleAdapter<TipsFragmentModule> {
  private static final String[] INJECTS = { "members/com.dordarix.android.presenter.tips.TipsFragment" };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = {
      FragmentModule.class,
  };

  public TipsFragmentModule$$ModuleAdapter() {
    super(TipsFragmentModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }
}
