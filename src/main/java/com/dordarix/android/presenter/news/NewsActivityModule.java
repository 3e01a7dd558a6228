/*
 * Object graph module for NewsActivity, added on top of the application graph and including
 * ActivityModule. It keeps the activity it was built with and provides its support
 * FragmentManager, a singleton GoogleCloudMessaging and a new PermissionHelper for each request,
 * all built from that activity.
 */
package com.dordarix.android.presenter.news;

import android.support.v4.app.FragmentManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dordarix.android.dagger.ActivityModule;
import com.dordarix.android.dagger.ApplicationModule;
import com.dordarix.android.helper.PermissionHelper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
    addsTo = ApplicationModule.class,
    includes = ActivityModule.class,
    injects = NewsActivity.class,
    library = true
)
public class NewsActivityModule {
    private NewsActivity mActivity;

    public NewsActivityModule(NewsActivity activity) {
        mActivity = activity;
    }

    @Provides FragmentManager providesFragmentManager() {
        // Unscoped, so the activity's current support fragment manager is returned on each
        // request.
        return mActivity.getSupportFragmentManager();
    }
    @Singleton
    @Provides
    GoogleCloudMessaging providesGoogleCloudMessaging() {
        return GoogleCloudMessaging.getInstance(mActivity);
    }


    @Provides
    PermissionHelper providePermissionHelper() {
        return new PermissionHelper(mActivity);
    }
}
