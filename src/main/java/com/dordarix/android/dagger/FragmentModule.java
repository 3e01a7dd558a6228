/*
 * Dagger module added onto the ApplicationModule graph that lists no injection targets and
 * supplies no bindings.
 */
package com.dordarix.android.dagger;

import dagger.Module;

@Module(
        addsTo = ApplicationModule.class,
        complete = false,
        library = true,
        injects = {

        }
)
public class FragmentModule {
    public FragmentModule() {}
}
