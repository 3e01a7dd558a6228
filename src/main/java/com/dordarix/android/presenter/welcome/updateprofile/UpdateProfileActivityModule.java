/*
 * Supplies activity-level objects for UpdateProfileActivity in a graph that extends the
 * application graph. The activity passed to the constructor is handed out both as a
 * ForActivity-qualified Context and as an Activity, and a GoogleCloudMessaging instance is
 * obtained for it.
 */
package com.dordarix.android.presenter.welcome.updateprofile;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dordarix.android.dagger.ActivityModule;
import com.dordarix.android.dagger.ApplicationModule;
import com.dordarix.android.dagger.ForActivity;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        injects = UpdateProfileActivity.class,
        addsTo = ApplicationModule.class,
        library = true,
        includes = ActivityModule.class
)
public class UpdateProfileActivityModule {

    private UpdateProfileActivity activity;

    public UpdateProfileActivityModule(UpdateProfileActivity activity) {
        this.activity = activity;
    }

    @Provides
    @NonNull
    @ForActivity
    Context provideContext() {
        return activity;
    }

    @Provides
    Activity provideActivity() {
        return activity;
    }

    @Provides @Singleton
    GoogleCloudMessaging providesGoogleCloudMessaging() {
        // @Singleton makes the graph reuse the first instance obtained here instead of calling
        // getInstance again.
        return GoogleCloudMessaging.getInstance(activity);
    }
}
