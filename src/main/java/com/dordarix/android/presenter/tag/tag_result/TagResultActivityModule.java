/*
 * Dagger module for TagResultActivity that adds to the application graph, includes ActivityModule
 * and provides the activity's support FragmentManager.
 */
package com.dordarix.android.presenter.tag.tag_result;

import android.support.v4.app.FragmentManager;

import com.dordarix.android.dagger.ActivityModule;
import com.dordarix.android.dagger.ApplicationModule;

import dagger.Module;
import dagger.Provides;

/**
 * Scoped to TagResultActivity and layered on the application graph.
 */
@Module(
        addsTo = ApplicationModule.class,
        injects = TagResultActivity.class,
        includes = ActivityModule.class,
        library = true
)
public class TagResultActivityModule {

    private final TagResultActivity mActivity;

    public TagResultActivityModule(TagResultActivity activity) {
        mActivity = activity;
    }

    /**
     * Asks the held activity each time it is called, so the result is whatever that activity's
     * manager is at that moment.
     */
    @Provides FragmentManager providesFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }
}
