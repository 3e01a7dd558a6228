/*
 * Supplies ShareActivity's support fragment manager to the activity graph, on top of the
 * application graph and ActivityModule. The provider reads the manager from the held activity on
 * each call.
 */
package com.dordarix.android.presenter.share;

import android.support.v4.app.FragmentManager;

import com.dordarix.android.dagger.ActivityModule;
import com.dordarix.android.dagger.ApplicationModule;

import dagger.Module;
import dagger.Provides;

@Module(
        addsTo = ApplicationModule.class,
        injects = ShareActivity.class,
        includes = ActivityModule.class,
        library = true
)
public class ShareActivityModule {

    /**
     * The module holds this activity so that the manager is fetched from it at request time.
     */
    private ShareActivity mActivity;

    public ShareActivityModule(ShareActivity activity) {
        mActivity = activity;
    }

    @Provides FragmentManager providesFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }
}
