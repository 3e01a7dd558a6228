package com.dordarix.android.presenter.single_news;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.dordarix.android.dagger.ActivityModule;
import com.dordarix.android.dagger.ApplicationModule;
import com.dordarix.android.dagger.ForActivity;
import com.dordarix.android.presenter.PhotoFragment;
import com.dordarix.android.presenter.ads.AdPageFragment;
import com.dordarix.android.presenter.archive.OpenArchiveFragment;

import dagger.Module;
import dagger.Provides;

/**
 * The article pager's graph. Every fragment builds its graph on the activity's, so the pages
 * without a module of their own, and the gallery pages inside an article, are listed here.
 */
@Module(
        addsTo = ApplicationModule.class,
        includes = ActivityModule.class,
        injects = {
                SingleNewsActivity.class,
                PhotoFragment.class,
                AdPageFragment.class,
                OpenArchiveFragment.class
        },
        library = true
)
public class SingleNewsActivityModule {

    private final SingleNewsActivity mActivity;

    public SingleNewsActivityModule(SingleNewsActivity activity) {
        mActivity = activity;
    }

    @Provides FragmentManager providesFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }

    @Provides @ForActivity Context provideContext() {
        return mActivity;
    }
}
