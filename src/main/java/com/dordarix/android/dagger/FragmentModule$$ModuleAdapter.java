package com.dordarix.android.dagger;

import dagger.internal.ModuleAdapter;

/**
 * A manager of modules and plugin graph configuration mechanism.
 * Constructor takes module as an argument and collects all necessary information to infer configuration.
 */
public final class FragmentModule$$ModuleAdapter extends ModuleAdapter<FragmentModule> {

  /**
   * Empty, mirroring the module's empty injects list.
   */
  private static final String[] INJECTS = {  };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public FragmentModule$$ModuleAdapter() {
    // Same flags as the other child modules: incomplete and library, with no overrides.
    super(FragmentModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, false /* complete */, true /* library */);
  }

  @Override public FragmentModule newModule() {
    return new FragmentModule();
  }
}
