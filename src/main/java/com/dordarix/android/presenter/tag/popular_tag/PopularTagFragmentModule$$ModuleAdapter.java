/*
 * Describes PopularTagFragmentModule to the Dagger graph: it member-injects PopularTagFragment and
 * includes FragmentModule. It contributes no bindings of its own, and it is complete and a
 * library, with no overrides.
 */
package com.dordarix.android.presenter.tag.popular_tag;

import com.dordarix.android.dagger.FragmentModule;

import dagger.internal.ModuleAdapter;

public final class PopularTagFragmentModule$$ModuleAdapter extends ModuleAdapter<PopularTagFragmentModule> {
  private static final String[] INJECTS = { "members/com.dordarix.android.presenter.tag.popular_tag.PopularTagFragment" };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = {
      FragmentModule.class,
  };

  public PopularTagFragmentModule$$ModuleAdapter() {
    super(PopularTagFragmentModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }
}
