/*
 * Hands out one paging posts source per archive month. Each is created on first request and kept
 * in a Guava LoadingCache, so repeated requests for the same month id share one ArchiveDao
 * instance. Each ArchiveDao fetches archive pages through ApiService, and caches them with the
 * timeout cache from MoreOperators on the UI scheduler.
 */
package com.dordarix.android.api;

import com.appunite.rx.dagger.NetworkScheduler;
import com.appunite.rx.dagger.UiScheduler;
import com.appunite.rx.operators.MoreOperators;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.dordarix.android.api.model.ResponsePosts;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.Scheduler;

public class ArchivesDao {
    @Nonnull
    private final ApiService apiService;

    @Nonnull
    private final Scheduler networkScheduler;

    @Nonnull
    private final Scheduler uiScheduler;

    @Nonnull
    private final LoadingCache<String, ArchiveDao> cache;

    public ArchivesDao(@Nonnull ApiService apiService,
                       @NetworkScheduler @Nonnull Scheduler networkScheduler,
                       @UiScheduler @Nonnull Scheduler uiScheduler) {
        this.apiService = apiService;
        this.networkScheduler = networkScheduler;
        this.uiScheduler = uiScheduler;

        // No size or expiry limit is set, so every month requested stays cached for the life of
        // this object.
        cache = CacheBuilder.newBuilder()
                .build(new CacheLoader<String, ArchiveDao>() {
                    @Override
                    public ArchiveDao load(@Nonnull String monthId) throws Exception {
                        return new ArchiveDao(monthId);
                    }
                });
    }

    public ArchiveDao forMonth(String id) {
        // A null id throws NullPointerException, because Guava caches reject null keys.
        return cache.getUnchecked(id);
    }

    /**
     * Not static, so it can read the outer apiService and schedulers.
     */
    public class ArchiveDao extends PostDao {
        @Nonnull
        private final String monthId;

        public ArchiveDao(String monthId) {
            super(networkScheduler, uiScheduler);
            this.monthId = monthId;
        }

        public String getMonthId() {
            return monthId;
        }

        @Override
        protected Observable<ResponsePosts> getPosts(int page) {
            // cacheWithTimeout is given the UI scheduler, while the network scheduler goes to
            // PostDao through the constructor.
            return apiService.archiveMonth(getMonthId(), page)
                    .compose(MoreOperators.<ResponsePosts>cacheWithTimeout(uiScheduler));
        }
    }
}
