/*
 * Hands out per-tag presenters over the post stream of a TagsDao.TagDao, split into successes,
 * errors, progress and load-more signals. Each TagPresenter is an inner class that reads the outer
 * tagsDao once in its constructor, calls forTag there, and then delegates every method to that
 * single TagDao.
 */
package com.dordarix.android.api;

import com.appunite.rx.ResponseOrError;
import com.dordarix.android.api.model.ResponsePosts;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;

public class TagsPresenter {

    private final TagsDao tagsDao;

    @Inject
    public TagsPresenter(@Nonnull TagsDao tagsDao) {
        this.tagsDao = tagsDao;
    }

    @Nonnull
    public TagPresenter getPresenterFor(@Nonnull String tag) {
        return new TagPresenter(tag);
    }

    public class TagPresenter {
        private final TagsDao.TagDao tagDao;

        public TagPresenter(String tag) {
            this.tagDao = tagsDao.forTag(tag);
        }

        @Nonnull
        public rx.Observable<ResponsePosts> getSuccessResponse() {
            // Both this method and getErrorResponse compose the same getPostResponse stream;
            // onlySuccess keeps only the ResponseOrError values that carry data and unwraps them.
            return tagDao.getPostResponse().compose(ResponseOrError.onlySuccess());
        }

        @Nonnull
        public rx.Observable<Throwable> getErrorResponse() {
            return tagDao.getPostResponse().compose(ResponseOrError.onlyError());
        }

        public @Nonnull Observable<Boolean> getProgressObservable() {
            return tagDao.progressObservable();
        }

        @Nonnull
        public Observer<Object> postLoadMore() {
            return tagDao.postLoadMore();
        }

        @Nonnull
        public Observable<Object> getEmptyLoadMore() {
            return tagDao.getEmptyLoadMore();
        }
    }
}
