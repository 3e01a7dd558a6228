/*
 * Shows one post's comments and lets the user post a new one. onCreate builds the list, subscribes
 * to a CommentProvider for the post and asks it to download. Each list the provider emits replaces
 * mLoadedComments, and bindComments redraws from that list plus mSentComments. onSendClick posts
 * the trimmed input and, on success, puts a local Comment at the top and updates the counter. Both
 * subscriptions stay open until onDestroy.
 */
package com.dordarix.android.presenter.comment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dordarix.android.R;
import com.dordarix.android.adapter.CommentAdapter;
import com.dordarix.android.api.ApiService;
import com.dordarix.android.api.CommentProvider;
import com.dordarix.android.api.model.Comment;
import com.dordarix.android.api.model.Post;
import com.dordarix.android.api.model.RequestComment;
import com.dordarix.android.content.UserPreferences;
import com.dordarix.android.helper.LoadMoreHelper;
import com.dordarix.android.helper.SnackbarHelper;
import com.dordarix.android.presenter.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

/**
 * Lists a post's comments page by page and sends new ones. Any sent comment sets RESULT_OK, so the
 * article that started this screen reloads its comment count.
 */
public class CommentActivity extends BaseActivity {

    /**
     * Intent extras read in onCreate: the post's id and its comment count, which defaults to 0
     * when absent.
     */
    public static final String EXTRA_POST_GUID = "extra_post_guid";
    public static final String EXTRA_COMMENTS_COUNTER = "extra_comments_counter";

    @Inject ApiService mApiService;
    @Inject Picasso mPicasso;
    @Inject UserPreferences mUserPreferences;

    @InjectView(R.id.comment_list) RecyclerView mRecyclerView;
    @InjectView(R.id.comment_input) EditText mCommentInput;
    @InjectView(R.id.comment_send) View mSendBtn;

    private String mPostId;
    private int mCommentsCounter;
    private CommentAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private CommentProvider mCommentProvider;
    /**
     * Comments sent from this screen, newest first, shown above the pages loaded from the server.
     */
    private final List<Comment> mSentComments = new ArrayList<>();
    /**
     * Starts empty so bindComments works before anything arrives, and each emitted list replaces
     * it whole.
     */
    private List<Comment> mLoadedComments = Collections.emptyList();
    /**
     * Empty subscriptions let onDestroy unsubscribe even when nothing was started.
     */
    private Subscription mCommentsSubscription = Subscriptions.empty();
    private Subscription mSendSubscription = Subscriptions.empty();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity's onCreate injects the @Inject fields, so mApiService, mPicasso and
        // mUserPreferences can be used after this call.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Runs after setContentView, so the layout's ids can be found.
        ButterKnife.inject(this);

        mPostId = getIntent().getStringExtra(EXTRA_POST_GUID);
        mCommentsCounter = getIntent().getIntExtra(EXTRA_COMMENTS_COUNTER, 0);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new CommentAdapter(this, mPicasso);
        mRecyclerView.setAdapter(mAdapter);

        mCommentProvider = new CommentProvider(mApiService, mPostId);
        mCommentsSubscription = mCommentProvider.subscribeTo(new Observer<List<Comment>>() {
            @Override public void onCompleted() { }

            // A failed load keeps the current rows and only shows a snackbar.
            @Override public void onError(Throwable e) {
                SnackbarHelper.showSnackBar(mRecyclerView, R.string.error_text);
            }

            @Override public void onNext(List<Comment> comments) {
                mLoadedComments = comments;
                bindComments();
            }
        });
        // Asking near the end of the list is a no-op unless the last page was full, so paging
        // stops at the first short page.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (LoadMoreHelper.isNeedLoadMore(mLayoutManager, mAdapter)) {
                    mCommentProvider.downloadComments();
                }
            }
        });
        mCommentProvider.downloadComments();
    }

    private void bindComments() {
        // A fresh list each time, so adding the loaded comments never changes mSentComments; for
        // example, 2 sent and 20 loaded give 22 rows, with the sent ones at positions 0 and 1.
        List<Comment> comments = new ArrayList<>(mSentComments);
        comments.addAll(mLoadedComments);
        // The counter is passed separately, so it can differ from the row count.
        mAdapter.bindAdapter(comments, mCommentsCounter);
    }

    public void onSendClick() {
        // Whitespace-only input trims to empty and sends nothing.
        final String content = mCommentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Stays disabled until the request ends, so a second tap can't post the same text twice;
        // both callbacks enable it again.
        mSendBtn.setEnabled(false);
        // Only the latest send is held for onDestroy to cancel; results arrive on the main thread
        // because they touch views.
        mSendSubscription = mApiService.postComment(mPostId, new RequestComment(content))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Post>() {
                    @Override public void onCompleted() { }

                    @Override public void onError(Throwable e) {
                        mSendBtn.setEnabled(true);
                        SnackbarHelper.showSnackBar(mRecyclerView, R.string.error_text);
                    }

                    @Override public void onNext(Post post) {
                        mSendBtn.setEnabled(true);
                        mCommentInput.setText(null);
                        // Shown at once as the user's own comment; created_at is in seconds.
                        mSentComments.add(0, new Comment(content, mUserPreferences.getFullName(),
                                System.currentTimeMillis() / 1000, mUserPreferences.getAvatar()));
                        // Takes the server's count from the returned post rather than adding one
                        // locally.
                        mCommentsCounter = post.commentsCount;
                        bindComments();
                        // The new comment sits at position 0.
                        mRecyclerView.scrollToPosition(0);
                        setResult(RESULT_OK);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Keeps both callbacks from touching views after the activity is gone.
        mCommentsSubscription.unsubscribe();
        mSendSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected List<Object> getModules() {
        // Keeps the base ActivityModule and adds this screen's module.
        List<Object> modules = super.getModules();
        modules.add(new CommentActivityModule());
        return modules;
    }
}
