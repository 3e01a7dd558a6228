/*
 * Hands out per-month presenters over an injected ArchivesDao. getPresenterFor builds an
 * ArchivePresenter whose DAO comes from forMonth. That presenter splits the DAO's response stream
 * into a success stream and an error stream, and also passes on the progress, load-more and
 * empty-page streams. Callers push into postLoadMore to ask for more and read results from the
 * split streams.
 */
package com.dordarix.android.api;

import com.appunite.rx.ResponseOrError;
import com.dordarix.android.api.model.ResponsePosts;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;

public class ArchivesPresenter {

    @Nonnull
    private final ArchivesDao archivesDao;

    @Inject
    public ArchivesPresenter(@Nonnull ArchivesDao archivesDao) {
        this.archivesDao = archivesDao;
    }

    /**
     * Returns a new presenter on every call; whether two presenters for the same month share state
     * depends on what forMonth returns.
     */
    @Nonnull
    public ArchivePresenter getPresenterFor(@Nonnull String monthId) {
        return new ArchivePresenter(monthId);
    }

    public class ArchivePresenter {

        @Nonnull
        private final ArchivesDao.ArchiveDao monthDao;

        public ArchivePresenter(String monthId) {
            this.monthDao = archivesDao.forMonth(monthId);
        }

        @Nonnull
        public Observable<ResponsePosts> getSuccessResponse() {
            return monthDao.getPostResponse()
                    .compose(ResponseOrError.<ResponsePosts>onlySuccess());
        }

        @Nonnull
        public Observable<Throwable> getErrorResponse() {
            return monthDao.getPostResponse()
                    .compose(ResponseOrError.<ResponsePosts>onlyError());
        }

        @Nonnull
        public Observable<Boolean> getProgressObservable() {
            return monthDao.progressObservable();
        }

        @Nonnull
        public Observer<Object> postLoadMore() {
            return monthDao.postLoadMore();
        }

        @Nonnull
        public Observable<Object> getEmptyLoadMore() {
            return monthDao.getEmptyLoadMore();
        }
    }
}
