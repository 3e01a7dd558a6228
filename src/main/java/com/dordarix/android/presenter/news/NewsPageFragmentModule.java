/*
 * Gives Dagger the article page's fragment so each provider reads its activity at injection time;
 * all three bindings are unscoped and built fresh on each request.
 */
package com.dordarix.android.presenter.news;

import android.content.Context;
import android.view.LayoutInflater;

import com.dordarix.android.ads.AdsPreferences;
import com.dordarix.android.ads.AdsPresenter;
import com.dordarix.android.api.StatisticsPresenter;
import com.dordarix.android.audio.AudioController;
import com.dordarix.android.content.UserPreferences;
import com.dordarix.android.dagger.ApplicationModule;
import com.dordarix.android.dagger.ForActivity;
import com.dordarix.android.dagger.FragmentModule;
import com.dordarix.android.dagger.RequestManagerProvider;
import com.dordarix.android.helper.BodyHelper;
import com.squareup.picasso.Picasso;

import dagger.Module;
import dagger.Provides;

/**
 * One article page: the body renderer and the activity context and inflater that
 * NewsPageItemAdapter needs.
 */
@Module(
        addsTo = ApplicationModule.class,
        injects = NewsPageFragment.class,
        includes = FragmentModule.class,
        library = true
)
public class NewsPageFragmentModule {

    /**
     * Kept for the module's lifetime; its activity is looked up on each provider call, not stored.
     */
    private final NewsPageFragment mFragment;

    public NewsPageFragmentModule(NewsPageFragment fragment) {
        mFragment = fragment;
    }

    @Provides LayoutInflater providesLayoutInflater() {
        // getActivity() returns null once the fragment is detached, and this line then throws.
        return mFragment.getActivity().getLayoutInflater();
    }

    @Provides @ForActivity Context provideContext() {
        // The @ForActivity qualifier keeps this context apart from the @ForApplication context
        // bound elsewhere in the graph.
        return mFragment.getActivity();
    }

    /**
     * Built for this page's fragment, which must be attached: BodyHelper reads its activity.
     */
    @Provides BodyHelper provideBodyHelper(Picasso picasso, AudioController audioController,
                                           RequestManagerProvider requestManagerProvider,
                                           StatisticsPresenter statisticsPresenter,
                                           UserPreferences userPreferences, AdsPresenter adsPresenter,
                                           AdsPreferences adsPreferences, LayoutInflater layoutInflater) {
        // The fragment itself goes first; the layoutInflater argument comes from
        // providesLayoutInflater above.
        return new BodyHelper(mFragment, picasso, audioController, requestManagerProvider, statisticsPresenter,
                userPreferences, adsPresenter, adsPreferences, layoutInflater);
    }
}
