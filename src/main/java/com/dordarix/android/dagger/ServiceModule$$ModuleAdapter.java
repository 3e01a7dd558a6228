package com.dordarix.android.dagger;

import dagger.internal.ModuleAdapter;

/**
 * A manager of modules and plugin graph configuration mechanism.
 * Constructor takes module as an argument and collects all necessary information to infer configuration.
 */
public final class ServiceModule$$ModuleAdapter extends ModuleAdapter<ServiceModule> {

  /**
   * Must stay in step with the module's injects list. The "members/" prefix selects field
   * injection for the service.
   */
  private static final String[] INJECTS = { "members/com.dordarix.android.service.OfflineStorageService" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ServiceModule$$ModuleAdapter() {
    // Incomplete because dependencies come from the parent graph. Marked library, with no
    // overrides.
    super(ServiceModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, false /* complete */, true /* library */);
  }

  @Override public ServiceModule newModule() {
    return new ServiceModule();
  }
}
