/*
 * Base for paged post lists: subclasses supply getPosts(page), and the constructor builds one
 * response stream. That stream loads the first page and, on each value pushed into postLoadMore,
 * fetches the next page and merges it into the list so far. The result is wrapped as
 * ResponseOrError, delivered on the UI scheduler and returned by getPostResponse. Because the
 * stream is built once, every caller gets the same instance.
 */
package com.dordarix.android.api;

import com.appunite.rx.ObservableExtensions;
import com.appunite.rx.ResponseOrError;
import com.appunite.rx.dagger.NetworkScheduler;
import com.appunite.rx.dagger.UiScheduler;
import com.appunite.rx.functions.Functions1;
import com.appunite.rx.operators.MoreOperators;
import com.appunite.rx.operators.OperatorMergeNextToken;
import com.google.common.collect.ImmutableList;
import com.dordarix.android.api.model.Post;
import com.dordarix.android.api.model.ResponsePosts;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;

public abstract class PostDao {
    @Nonnull
    private final PublishSubject<Object> postLoadMoreSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> emptyDataSubject = PublishSubject.create();
    @Nonnull
    private final Observable<ResponseOrError<ResponsePosts>> postResponse;

    public PostDao(@NetworkScheduler @Nonnull Scheduler networkScheduler,
                   @UiScheduler @Nonnull Scheduler uiScheduler) {
        final OperatorMergeNextToken<ResponsePosts, Object> mergePostsIdsNextPage =
                OperatorMergeNextToken.create(new Func1<ResponsePosts, Observable<ResponsePosts>>() {
                    @Override
                    public Observable<ResponsePosts> call(@Nullable ResponsePosts response) {
                        final Observable<ResponsePosts> observable;
                        if (response == null) {
                            observable = getPosts(1);
                        } else {
                            final Integer nextPage = response.nextPage() == null ? 2 : response.nextPage();

                            // All posts count as loaded when the merged list holds as many posts
                            // as the total reported for the tag, for example 30 of 30. never() is
                            // then returned, so further load-more requests produce no new values.
                            boolean loadedAllPost = response.getPosts().size() == response.getTagPostsCount();
                            if (loadedAllPost) {
                                observable = Observable.never();
                            } else {
                                final Observable<ResponsePosts> apiRequest = PostDao.this.getPosts(nextPage)
                                        .subscribeOn(networkScheduler);
                                // zipWith pairs the list so far with the new page, so the emitted
                                // value is the whole merged list, not just the new posts.
                                observable = Observable.just(response).zipWith(apiRequest, new MergeTwoPostsIdsResponses());
                            }
                        }
                        return observable;
                    }
                });

        // startWith(null) triggers the first-page load on subscription; each later load-more item
        // makes the merge operator ask for the next page.
        postResponse = this.postLoadMoreSubject
                .startWith((Object) null)
                .lift(mergePostsIdsNextPage)
                .subscribeOn(networkScheduler)
                .compose(ResponseOrError.<ResponsePosts>toResponseOrErrorObservable())
                .observeOn(uiScheduler)
                .compose(MoreOperators.<ResponseOrError<ResponsePosts>>cacheWithTimeout(uiScheduler))
                .compose(ObservableExtensions.<ResponseOrError<ResponsePosts>>behaviorRefCount());
    }

    @Nonnull
    public Observable<ResponseOrError<ResponsePosts>> getPostResponse() {
        return postResponse;
    }

    @Nonnull
    public Observable<Boolean> progressObservable() {
        // Merges the progress derived from postResponse with a true emitted as soon as a load-more
        // is pushed, before the request's own progress arrives.
        return Observable.merge(
                ResponseOrError.combineProgressObservable(ImmutableList.of(
                        ResponseOrError.transform(postResponse)
                )),
                postLoadMoreSubject.map(Functions1.returnTrue())
        );
    }


    @Nonnull
    public Observer<Object> postLoadMore() {
        return postLoadMoreSubject;
    }

    @Nonnull
    public Observable<Object> getEmptyLoadMore() {
        return emptyDataSubject;
    }

    protected abstract Observable<ResponsePosts> getPosts(int page);

    @Nonnull
    private class MergeTwoPostsIdsResponses implements Func2<ResponsePosts, ResponsePosts, ResponsePosts> {
        @Override
        public ResponsePosts call(ResponsePosts previous, ResponsePosts moreData) {
            // An empty extra page is announced on emptyDataSubject, and the merged list is still
            // emitted.
            if(moreData.getPosts().size() == 0)
                emptyDataSubject.onNext(null);

            final ImmutableList<Post> posts = ImmutableList.<Post>builder().
                    addAll(previous.getPosts())
                    .addAll(moreData.getPosts())
                    .build();

            // Example of the page numbering: for a response with no next page, the request goes
            // out for page 2 and the merged result stores 3. For a response with next page 3, the
            // request goes out for page 3 and the merged result stores 4.
            final Integer nextPage = previous.nextPage() == null ? 3 : previous.nextPage() + 1;

            return new ResponsePosts(posts, previous.getTagPostsCount(),
                    nextPage);
        }
    }
}
