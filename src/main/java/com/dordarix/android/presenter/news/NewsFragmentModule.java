package com.dordarix.android.presenter.news;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.dordarix.android.adapter.NewsAdapter;
import com.dordarix.android.ads.AdsPresenter;
import com.dordarix.android.dagger.ApplicationModule;
import com.dordarix.android.dagger.ForApplication;
import com.dordarix.android.dagger.FragmentModule;
import com.dordarix.android.presenter.archive.ArchiveFragment;
import com.squareup.picasso.Picasso;

import dagger.Module;
import dagger.Provides;

/**
 * Added to the host activity's graph for the feed and for an archive month, which reuses the
 * feed's screen.
 */
@Module(
        addsTo = ApplicationModule.class,
        injects = {
                NewsFragment.class,
                ArchiveFragment.class
        },
        includes = FragmentModule.class,
        library = true
)
public class NewsFragmentModule {

    private final NewsFragment mFragment;

    public NewsFragmentModule(NewsFragment fragment) {
        mFragment = fragment;
    }

    /**
     * The activity's inflater, so rows are inflated with the activity's theme. getActivity() is
     * read on each call, so injection must run while the fragment is attached.
     */
    @Provides LayoutInflater provideLayoutInflater() {
        return mFragment.getActivity().getLayoutInflater();
    }

    /**
     * The fragment receives the rows' clicks.
     */
    @Provides NewsAdapter provideNewsAdapter(LayoutInflater layoutInflater, Picasso picasso,
                                             AdsPresenter adsPresenter,
                                             @ForApplication Context context,
                                             Resources resources) {
        return new NewsAdapter(layoutInflater, picasso, adsPresenter, context, resources, mFragment);
    }
}
