package com.dordarix.android.dagger;

import dagger.internal.ModuleAdapter;

/**
 * A manager of modules and plugin graph configuration mechanism.
 * Constructor takes module as an argument and collects all necessary information to infer configuration.
 */
public final class ActivityModule$$ModuleAdapter extends ModuleAdapter<ActivityModule> {

  /**
   * The "members/" prefix marks members-injection keys. This list must name the same classes as
   * the module's injects.
   */
  private static final String[] INJECTS = { "members/com.dordarix.android.presenter.BaseActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ActivityModule$$ModuleAdapter() {
    // These flags must agree with the @Module attributes: no overrides, incomplete, library.
    super(ActivityModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, false /* complete */, true /* library */);
  }

  @Override public ActivityModule newModule() {
    return new ActivityModule();
  }
}
