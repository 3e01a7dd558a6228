package com.dordarix.android.dagger;

import dagger.internal.ModuleAdapter;

/**
 * A manager of modules and plugin graph configuration mechanism.
 * Constructor takes module as an argument and collects all necessary information to infer configuration.
 */
public final class BaseAdapterModule$$ModuleAdapter extends ModuleAdapter<BaseAdapterModule> {

  /**
   * One "members/" key per class in the module's injects. Adding an adapter class there requires
   * adding its key here.
   */
  private static final String[] INJECTS = { "members/com.dordarix.android.adapter.NewsAdapter", "members/com.dordarix.android.adapter.SearchAdapter" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public BaseAdapterModule$$ModuleAdapter() {
    // Incomplete and library, matching the @Module attributes. Unused bindings and parent-provided
    // dependencies do not fail validation.
    super(BaseAdapterModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, false /* complete */, true /* library */);
  }

  @Override public BaseAdapterModule newModule() {
    return new BaseAdapterModule();
  }
}
