/*
 * Supplies post-list DAOs for the news feed, cached by key. getCachedDataDao returns the
 * NewsDataDao stored under that key or creates one. Each NewsDataDao inherits the paging and
 * response streams of PostDao and fetches its posts from apiService.posts(). Sharing one instance
 * per key lets screens that ask with the same key see the same loaded list.
 */
package com.dordarix.android.api;

import com.appunite.rx.dagger.NetworkScheduler;
import com.appunite.rx.dagger.UiScheduler;
import com.appunite.rx.operators.MoreOperators;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.dordarix.android.api.model.ResponsePosts;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.Scheduler;

public class NewsDao {

    @Nonnull
    private final ApiService apiService;
    @Nonnull
    private final Scheduler networkScheduler;
    @Nonnull
    private final Scheduler uiScheduler;
    @Nonnull
    private final LoadingCache<String, NewsDataDao> cache;

    public NewsDao(@Nonnull ApiService apiService,
                   @NetworkScheduler @Nonnull Scheduler networkScheduler,
                   @UiScheduler @Nonnull Scheduler uiScheduler) {
        this.apiService = apiService;
        this.networkScheduler = networkScheduler;
        this.uiScheduler = uiScheduler;

        // Entries expire 30 seconds after they are written. A request with the same key within
        // that window gets the existing DAO and its loaded pages, while a later request gets a
        // fresh DAO that starts again from the first page.
        cache = CacheBuilder
                .newBuilder()
                .expireAfterWrite(30, TimeUnit.SECONDS)
                .build(new CacheLoader<String, NewsDataDao>() {
                    @Override
                    public NewsDataDao load(@Nonnull String someKey) throws Exception {
                        return new NewsDataDao();
                    }
                });
    }

    @Nonnull
    public NewsDataDao getCachedDataDao(String id) {
        return cache.getUnchecked(id);
    }

    public class NewsDataDao extends PostDao {

        public NewsDataDao() {
            super(NewsDao.this.networkScheduler, NewsDao.this.uiScheduler);
        }

        @Override
        protected Observable<ResponsePosts> getPosts(int page) {
            return apiService.posts()
                    .compose(MoreOperators.<ResponsePosts>cacheWithTimeout(uiScheduler));
        }
    }
}
