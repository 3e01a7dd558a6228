/*
 * Describes OfflineStorageServiceModule to Dagger's runtime: its one members key is
 * OfflineStorageService, and it includes ServiceModule. getBindings is not overridden because the
 * module declares no @Provides methods.
 */
package com.dordarix.android.service;

import com.dordarix.android.dagger.ServiceModule;

import dagger.internal.ModuleAdapter;

public final class OfflineStorageServiceModule$$ModuleAdapter extends ModuleAdapter<OfflineStorageServiceModule> {
  private static final String[] INJECTS = { "members/com.dordarix.android.service.OfflineStorageService", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { 
      ServiceModule.class,
  };

  public OfflineStorageServiceModule$$ModuleAdapter() {
    super(OfflineStorageServiceModule.class, INJECTS, STATIC_INJECTIONS, false /* separateCompilationUnits */, INCLUDES, true /* library */, true /* complete */);
  }

}
