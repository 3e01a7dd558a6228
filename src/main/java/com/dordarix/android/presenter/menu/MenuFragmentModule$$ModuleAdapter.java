/*
 * Registers MenuFragmentModule with Dagger as able to inject MenuFragment's members and as
 * including FragmentModule, without adding bindings of its own.
 */
package com.dordarix.android.presenter.menu;

import com.dordarix.android.dagger.FragmentModule;

import dagger.internal.ModuleAdapter;

public final class MenuFragmentModule$$ModuleAdapter extends ModuleAdapter<MenuFragmentModule> {
  private static final String[] INJECTS = { "members/com.dordarix.android.presenter.menu.MenuFragment" };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = {
      FragmentModule.class,
  };

  public MenuFragmentModule$$ModuleAdapter() {
    // The module instance comes from MenuFragment.getModules, which passes in the fragment.
    super(MenuFragmentModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }
}
