/*
 * Dagger module added on top of ApplicationModule for CalendarActivity; it includes ActivityModule
 * and provides the activity's support FragmentManager.
 */
package com.dordarix.android.presenter.calendar;

import android.support.v4.app.FragmentManager;

import com.dordarix.android.dagger.ActivityModule;
import com.dordarix.android.dagger.ApplicationModule;

import dagger.Module;
import dagger.Provides;

@Module(addsTo = ApplicationModule.class, includes = ActivityModule.class, injects = CalendarActivity.class, library = true)
public class CalendarActivityModule {

    private CalendarActivity mActivity;

    public CalendarActivityModule(CalendarActivity activity) {
        mActivity = activity;
    }

    @Provides
    FragmentManager providesFragmentManager() {
        // Runs on every request, because the binding is not a singleton.
        return mActivity.getSupportFragmentManager();
    }

}
