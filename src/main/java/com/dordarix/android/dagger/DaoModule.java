/*
 * Builds the app's data-access objects and the notification presenter as singletons from services
 * bound elsewhere in the graph. Each @Provides method only forwards its arguments to a
 * constructor. DaoModule$$ModuleAdapter links those arguments and then calls the methods.
 */
package com.dordarix.android.dagger;

import android.content.Context;

import com.appunite.rx.dagger.NetworkScheduler;
import com.appunite.rx.dagger.UiScheduler;
import com.google.gson.Gson;
import com.dordarix.android.ads.AdsDao;
import com.dordarix.android.ads.AdsPreferences;
import com.dordarix.android.api.ApiService;
import com.dordarix.android.api.ArchivesDao;
import com.dordarix.android.api.NewsDao;
import com.dordarix.android.api.TagsDao;
import com.dordarix.android.content.UserPreferences;
import com.dordarix.android.gcm.NotificationPresenter;
import com.dordarix.android.helper.FileHelper;
import com.dordarix.android.worker.RxWorker;

import dagger.Module;
import dagger.Provides;

import de.greenrobot.event.EventBus;

import javax.annotation.Nonnull;
import javax.inject.Singleton;

import rx.Scheduler;

/**
 * complete = false because ApiService, RxWorker, Gson, AdsPreferences, FileHelper, EventBus, the
 * Context and the schedulers are not provided here. library = true so bindings nobody requests are
 * not reported.
 */
@Module(
        complete = false,
        library = true
)
public class DaoModule {

    @Provides
    @Singleton
    AdsDao provideAdsDao(ApiService apiService, RxWorker worker, Gson gson, AdsPreferences adsPreferences, FileHelper fileHelper) {
        return new AdsDao(apiService, worker, gson, adsPreferences, fileHelper);
    }

    @Provides
    @Singleton
    NotificationPresenter provideNotificationPresenter(EventBus eventBus, ApiService apiService,
                                                       @ForApplication Context context, UserPreferences userPreferences) {
        return new NotificationPresenter(eventBus, apiService, context, userPreferences);
    }

    @Provides
    @Singleton
    ArchivesDao provideArchiveDao(@Nonnull ApiService api,
                                  @Nonnull @UiScheduler Scheduler uiScheduler,
                                  @Nonnull @NetworkScheduler Scheduler networkScheduler) {
        // The constructor takes the network scheduler before the UI scheduler, the reverse of this
        // method's parameters. Both are Scheduler, so the compiler would not catch a swap.
        return new ArchivesDao(api, networkScheduler, uiScheduler);
    }

    @Provides
    @Singleton
    NewsDao provideNewsDao(@Nonnull ApiService api,
                              @Nonnull @UiScheduler Scheduler uiScheduler,
                              @Nonnull @NetworkScheduler Scheduler networkScheduler) {
        // Same reversed scheduler order as for ArchivesDao.
        return new NewsDao(api, networkScheduler, uiScheduler);
    }

    @Provides
    @Singleton
    TagsDao provideTagDao(@Nonnull ApiService api,
                              @Nonnull @UiScheduler Scheduler uiScheduler,
                              @Nonnull @NetworkScheduler Scheduler networkScheduler) {
        // Same reversed scheduler order as for ArchivesDao.
        return new TagsDao(api, networkScheduler, uiScheduler);
    }

}
