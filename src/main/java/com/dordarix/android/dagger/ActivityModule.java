/*
 * Dagger module added onto the ApplicationModule graph so BaseActivity can receive member
 * injection.
 */
package com.dordarix.android.dagger;

import com.dordarix.android.presenter.BaseActivity;

import dagger.Module;

@Module(
        addsTo = ApplicationModule.class,
        complete = false,
        library = true,
        injects = {
                BaseActivity.class
        }
)
public class ActivityModule {
    public ActivityModule() {}
}
