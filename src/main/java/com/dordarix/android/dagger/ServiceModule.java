/*
 * Dagger module added onto the ApplicationModule graph so OfflineStorageService can receive member
 * injection; it supplies no bindings.
 */
package com.dordarix.android.dagger;

import com.dordarix.android.service.OfflineStorageService;

import dagger.Module;

@Module(
        addsTo = ApplicationModule.class,
        complete = false,
        library = true,
        injects = {
                OfflineStorageService.class
        }
)
public class ServiceModule {
}
