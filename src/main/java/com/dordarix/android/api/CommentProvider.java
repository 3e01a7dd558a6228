/*
 * Pages the comments of one post and delivers the growing list to a single observer. subscribeTo
 * wires the pipeline: each downloadComments call samples the latest requested page, fetches it,
 * appends the results in a scan and publishes the list through a BehaviorSubject on the main
 * thread. A full page pushes the next page number, so the following downloadComments fetches that
 * page. subscribeTo must run before downloadComments, because it creates the sampler subject.
 */
package com.dordarix.android.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.common.collect.Lists;
import com.dordarix.android.api.model.Comment;
import com.dordarix.android.api.model.ResponseComments;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class CommentProvider {

    @NonNull
    private final ApiService mApiService;

    private PublishSubject<Void> mCommentSamplerSubject;
    private BehaviorSubject<List<Comment>> mMergedCommentsSubject;

    @NonNull
    private final String mPostId;
    /**
     * Shared with the scan, which replaces it with the accumulated list after every response.
     */
    @NonNull
    protected List<Comment> mCommentList = Lists.newArrayList();
    @NonNull
    protected Integer mPageNumber = 1;

    public CommentProvider(@NonNull ApiService apiService, @NonNull String postId) {
        mApiService = apiService;
        mPostId = postId;

    }

    public void downloadComments() {
        mCommentSamplerSubject.onNext(null);
    }

    @NonNull
    public Subscription subscribeTo(@NonNull Observer<List<Comment>> observer) {
        final List<Comment> comments = Lists.newArrayList();
        mCommentSamplerSubject = PublishSubject.create();
        mMergedCommentsSubject = BehaviorSubject.create(comments);
        // sample only re-emits a page number that arrived since the last sample. Example: the
        // first downloadComments fetches page 1; if 15 comments come back, page 2 is pushed and
        // the next call fetches it, but if 9 come back nothing is pushed and further calls fetch
        // nothing.
        final BehaviorSubject<Integer> requestsPageSubject = BehaviorSubject.create(1);
        final PublishSubject<ResponseComments> requestsCompletedSubject = PublishSubject.create();

        final Subscription subscribe = mMergedCommentsSubject.cache()
                .subscribe(observer);

        requestsCompletedSubject.scan(Lists.<Comment>newArrayList(), new Func2<List<Comment>, ResponseComments, List<Comment>>() {
            @Override
            public List<Comment> call(List<Comment> comments, @Nullable ResponseComments responseComments) {
                if (responseComments != null) {
                    final List<Comment> newComments = responseComments.comments;
                    comments.addAll(newComments);
                    mCommentList = comments;
                    // a full page means more comments may follow
                    if (newComments.size() == 15) {
                        CommentProvider.this.mPageNumber++;
                        requestsPageSubject.onNext(CommentProvider.this.mPageNumber);
                    }
                }
                return mCommentList;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mMergedCommentsSubject);

        requestsPageSubject.sample(mCommentSamplerSubject)
                .flatMap(new Func1<Integer, Observable<ResponseComments>>() {
                    @Override
                    public Observable<ResponseComments> call(Integer page) {
                        return getObservable();
                    }
                })
                .subscribe(requestsCompletedSubject);

        return subscribe;
    }

    /**
     * Fetches the page held in mPageNumber, which the scan advances before it pushes the number
     * that triggers this call.
     */
    protected Observable<ResponseComments> getObservable() {
        return mApiService.comments(mPostId, mPageNumber);
    }
}
