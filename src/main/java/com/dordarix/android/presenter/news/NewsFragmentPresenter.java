/*
 * Click streams run through four PublishSubjects. Each subject is handed out as an Observer, so
 * clicks can be pushed in, and as an Observable, so the screen can listen. Like clicks also start
 * network requests through one shared pipeline, which splits into success and error streams.
 * NewsPresenter reads the feed's responses from NewsDao under FEED_KEY. getPostWithNextArticle
 * loads an article, optionally with the next one, on the network scheduler and delivers it on the
 * UI scheduler.
 */
package com.dordarix.android.presenter.news;

import com.appunite.rx.ResponseOrError;
import com.appunite.rx.dagger.NetworkScheduler;
import com.appunite.rx.dagger.UiScheduler;
import com.appunite.rx.functions.BothParams;
import com.google.common.base.Strings;
import com.dordarix.android.api.ApiService;
import com.dordarix.android.api.NewsDao;
import com.dordarix.android.api.model.Post;
import com.dordarix.android.api.model.ResponsePosts;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;

/**
 * Turns the feed rows' clicks into streams for the screen, runs the like requests, and loads
 * single posts for the article pages.
 */
public class NewsFragmentPresenter {

    /**
     * The key under which every NewsPresenter asks NewsDao for its data dao.
     */
    private static final String FEED_KEY = "feed";

    @Nonnull
    private final NewsDao newsDao;
    @Nonnull
    private final ApiService apiService;
    @Nonnull
    private final Scheduler networkScheduler;
    @Nonnull
    private final Scheduler uiScheduler;

    /**
     * A PublishSubject replays nothing, so a click pushed before a listener subscribes never
     * reaches that listener.
     */
    private final PublishSubject<BothParams> newsItemClickSubject = PublishSubject.create();
    /**
     * Besides likeClickObserver, this subject feeds the likeResponse pipeline built in the
     * constructor.
     */
    private final PublishSubject<Post> likeClickSubject = PublishSubject.create();
    private final PublishSubject<BothParams> adClickSubject = PublishSubject.create();
    private final PublishSubject<Post> shareClickSubject = PublishSubject.create();

    /**
     * One request per like click, whose result or failure travels as an item, so a failed like
     * does not end the stream. Shared, so the success and error streams see the same request.
     */
    @Nonnull
    private final Observable<ResponseOrError<Post>> likeResponse;

    @Inject
    public NewsFragmentPresenter(@Nonnull NewsDao newsDao,
                                 @Nonnull ApiService apiService,
                                 @Nonnull @NetworkScheduler Scheduler networkScheduler,
                                 @Nonnull @UiScheduler Scheduler uiScheduler) {
        this.newsDao = newsDao;
        this.apiService = apiService;
        this.networkScheduler = networkScheduler;
        this.uiScheduler = uiScheduler;

        // flatMap lets requests overlap, so two quick likes run at once and their results arrive
        // in completion order. Because the clicks come from a PublishSubject and share()
        // subscribes upstream only while someone listens, a like clicked with no listener sends no
        // request.
        likeResponse = likeClickSubject
                .flatMap(new Func1<Post, Observable<ResponseOrError<Post>>>() {
                    @Override
                    public Observable<ResponseOrError<Post>> call(Post post) {
                        // subscribeOn puts each request on the network scheduler. The observeOn
                        // below moves the merged results to the UI thread.
                        return NewsFragmentPresenter.this.apiService.like(post.id)
                                .subscribeOn(NewsFragmentPresenter.this.networkScheduler)
                                .compose(ResponseOrError.<Post>toResponseOrErrorObservable());
                    }
                })
                .observeOn(uiScheduler)
                .share();
    }

    /**
     * The main feed's streams.
     */
    public class NewsPresenter {

        /**
         * Runs once per NewsPresenter instance, using the outer presenter's newsDao.
         */
        @Nonnull
        private final NewsDao.NewsDataDao feedDao = newsDao.getCachedDataDao(FEED_KEY);

        @Nonnull
        public Observable<ResponsePosts> getFeedPosts() {
            // Each call subscribes to getPostResponse on its own; onlySuccess keeps just the
            // successful responses.
            return feedDao.getPostResponse().compose(ResponseOrError.<ResponsePosts>onlySuccess());
        }

        @Nonnull
        public Observable<Throwable> getErrorPostsResponse() {
            return feedDao.getPostResponse().compose(ResponseOrError.<ResponsePosts>onlyError());
        }
    }

    @Nonnull
    public NewsPresenter getPresenter() {
        // Builds a new inner instance on each call; every instance asks NewsDao for the FEED_KEY
        // dao again.
        return new NewsPresenter();
    }

    /**
     * Loads the post and, when nextPostId is set, the next article into its nextPost. A failure
     * of the next article leaves nextPost null; a failure of the post reaches the observer.
     */
    @Nonnull
    public Subscription getPostWithNextArticle(@Nonnull Observer<Post> observer, String postId,
                                               String nextPostId) {
        // With no nextPostId, this single request is the whole result.
        Observable<Post> post = apiService.singlePost(postId);
        if (!Strings.isNullOrEmpty(nextPostId)) {
            // zip emits only when both sides have emitted once. onErrorReturn turns the second
            // request's error into a null item, so the pair still forms.
            post = post.zipWith(apiService.singlePost(nextPostId)
                            .onErrorReturn(new Func1<Throwable, Post>() {
                                @Override
                                public Post call(Throwable throwable) {
                                    return null;
                                }
                            }),
                    new Func2<Post, Post, Post>() {
                        @Override
                        public Post call(Post post, Post nextPost) {
                            // Mutates the loaded post object itself rather than a copy.
                            post.nextPost = nextPost;
                            return post;
                        }
                    });
        }
        // Both requests are subscribed on the network scheduler. Items and errors reach the
        // observer on the UI thread, and the returned Subscription lets the caller cancel.
        return post.subscribeOn(networkScheduler)
                .observeOn(uiScheduler)
                .subscribe(observer);
    }

    /**
     * Returns the same subject as getNewsItemClickedObservable, so anything pushed here reaches
     * its subscribers.
     */
    @Nonnull
    public Observer<BothParams> newsItemClickObserver() {
        return newsItemClickSubject;
    }

    @Nonnull
    public Observable<BothParams> getNewsItemClickedObservable() {
        return newsItemClickSubject;
    }

    @Nonnull
    public Observer<Post> likeClickObserver() {
        return likeClickSubject;
    }

    /**
     * Shares likeResponse with getLikeErrorResponse, so one click sends one request and its
     * outcome lands in exactly one of the two streams.
     */
    @Nonnull
    public Observable<Post> getLikeSuccessResponse() {
        return likeResponse.compose(ResponseOrError.<Post>onlySuccess());
    }

    @Nonnull
    public Observable<Throwable> getLikeErrorResponse() {
        return likeResponse.compose(ResponseOrError.<Post>onlyError());
    }

    @Nonnull
    public Observer<BothParams> adClickObserver() {
        return adClickSubject;
    }

    @Nonnull
    public Observable<BothParams> getAdClickObservable() {
        return adClickSubject;
    }

    @Nonnull
    public Observer<Post> shareClickObserver() {
        return shareClickSubject;
    }

    @Nonnull
    public Observable<Post> getShareClickObservable() {
        return shareClickSubject;
    }
}
