/*
 * Dagger 1 adapter that hands GcmIntentServiceModule's metadata to ModuleAdapter: GcmIntentService
 * as its only members-injection target and ServiceModule as its one included module.
 */
package com.dordarix.android.gcm;

import com.dordarix.android.dagger.ServiceModule;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link GcmIntentServiceModule}.
 */
public final class GcmIntentServiceModule$$ModuleAdapter extends ModuleAdapter<GcmIntentServiceModule> {
  private static final String[] INJECTS = { "members/com.dordarix.android.gcm.GcmIntentService", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
      ServiceModule.class,
  };

  public GcmIntentServiceModule$$ModuleAdapter() {
    // The flags passed here are, in order, overrides false, complete true and library true.
    super(GcmIntentServiceModule.class, INJECTS, STATIC_INJECTIONS, false ,
        INCLUDES , true , true );
  }
}
