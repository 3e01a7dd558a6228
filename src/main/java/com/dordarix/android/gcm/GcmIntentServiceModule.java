/*
 * Dagger 1 module that lets GcmIntentService be member-injected from a graph extending
 * ApplicationModule, pulling in ServiceModule's bindings; it keeps the service instance passed in
 * but declares no providers of its own.
 */
package com.dordarix.android.gcm;

import com.dordarix.android.dagger.ApplicationModule;
import com.dordarix.android.dagger.ServiceModule;

/**
 * It is used for dependency injection for GcmIntentService
 */
@dagger.Module(
        library = true,
        includes = ServiceModule.class,
        injects = GcmIntentService.class,
        addsTo = ApplicationModule.class)
public class GcmIntentServiceModule {

    @SuppressWarnings("UnusedDeclaration")
    private GcmIntentService gcmIntentService;

    public GcmIntentServiceModule(GcmIntentService gcmIntentService) {
        this.gcmIntentService = gcmIntentService;
    }
}
