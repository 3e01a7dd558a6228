/*
 * Declares a graph extension over ApplicationModule that can inject OfflineStorageService and
 * brings in ServiceModule. It provides no bindings of its own and only keeps the service passed
 * in.
 */
package com.dordarix.android.service;

import com.dordarix.android.dagger.ApplicationModule;
import com.dordarix.android.dagger.ServiceModule;

import dagger.Module;

@Module(
        injects = OfflineStorageService.class,
        addsTo = ApplicationModule.class,
        library = true,
        includes = ServiceModule.class
)
public class OfflineStorageServiceModule {

    private final OfflineStorageService mService;

    public OfflineStorageServiceModule(OfflineStorageService service) {
        mService = service;
    }

}
