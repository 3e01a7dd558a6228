/*
 * Supplies one paged post DAO per tag. forTag returns the TagDao cached under the tag ID or
 * creates it. Each TagDao inherits the paging and response streams of PostDao and fetches the
 * pages for its tag from the API. The cache has no expiry, so the loaded pages and stream of a tag
 * live as long as this TagsDao.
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

public class TagsDao {

    @Nonnull
    private final ApiService apiService;
    @Nonnull
    private final Scheduler networkScheduler;
    @Nonnull
    private final Scheduler uiScheduler;
    @Nonnull
    private final LoadingCache<String, TagDao> cache;

    public TagsDao(@Nonnull ApiService apiService,
                   @NetworkScheduler @Nonnull Scheduler networkScheduler,
                   @UiScheduler @Nonnull Scheduler uiScheduler) {
        this.apiService = apiService;
        this.networkScheduler = networkScheduler;
        this.uiScheduler = uiScheduler;

        cache = CacheBuilder
                .newBuilder()
                .build(new CacheLoader<String, TagDao>() {
                    @Override
                    public TagDao load(@Nonnull String tagId) throws Exception {
                        return new TagDao(tagId);
                    }
                });
    }

    /**
     * The same ID returns the same TagDao, so two screens for one tag share its loaded pages.
     */
    public TagDao forTag(String id) {
        return cache.getUnchecked(id);
    }

    public class TagDao extends PostDao {

        @Nonnull
        private final String tagId;


        public TagDao(String tagId) {
            super(TagsDao.this.networkScheduler, TagsDao.this.uiScheduler);
            this.tagId = tagId;
        }

        public String getTagId() {
            return tagId;
        }

        @Override
        protected Observable<ResponsePosts> getPosts(int page) {
            // The tag ID most_viewed selects the most-viewed endpoint instead of the tag endpoint.
            // Both endpoints take the same page number and are wrapped with cacheWithTimeout on
            // the UI scheduler.
            return !"most_viewed".equals(getTagId()) ? apiService.tagPosts(getTagId(), page).compose(MoreOperators.<ResponsePosts>cacheWithTimeout(uiScheduler))
                    : apiService.mostViewed(page).compose(MoreOperators.<ResponsePosts>cacheWithTimeout(uiScheduler));
        }

    }
}
