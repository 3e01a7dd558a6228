/*
 * Shows one news post in a recycler list and routes the list's taps to comments, sharing, likes,
 * media and page moves. The post can arrive two ways: a cursor loader reads it from the local post
 * table by GUID, and the presenter fetches it with this fragment as observer. Both paths end in
 * invalidateView, which binds the post together with its position and count. A second loader fills
 * the next-article preview. Arguments are read in onFragmentViewCreated before any loader or
 * request starts, and onPause and onDestroyView unsubscribe requests and tear down the loaders and
 * views.
 */
package com.dordarix.android.presenter.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.appunite.appunitevideoplayer.PlayerActivity;
import com.google.common.base.Strings;
import com.dordarix.android.OnNextPageScrollListener;
import com.dordarix.android.R;
import com.dordarix.android.adapter.NewsPageItemAdapter;
import com.dordarix.android.ads.AdsPreferences;
import com.dordarix.android.api.ApiErrorHandler;
import com.dordarix.android.api.ApiService;
import com.dordarix.android.api.StatisticsPresenter;
import com.dordarix.android.api.model.Post;
import com.dordarix.android.content.AppContract;
import com.dordarix.android.content.AppPreferences;
import com.dordarix.android.content.PostContentHelper;
import com.dordarix.android.content.UserPreferences;
import com.dordarix.android.helper.CustomLinkMovementMethod;
import com.dordarix.android.helper.IntentHelper;
import com.dordarix.android.helper.LinkDialogHelper;
import com.dordarix.android.helper.SnackbarHelper;
import com.dordarix.android.presenter.BaseFragment;
import com.dordarix.android.presenter.video.AdVideoActivity;
import com.dordarix.android.worker.RxWorker;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class NewsPageFragment extends BaseFragment
        implements Observer<Post>, CustomLinkMovementMethod.OnLinkClickListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Request code for the comment screen; onActivityResult refreshes the post for this code,
     * whatever the result code.
     */
    public static final int COMMENT_REQUEST_CODE = 1;
    /**
     * The view injector's inject binds these two views, and its reset nulls them in onDestroyView.
     */
    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.article_tips)
    LinearLayout mArticleTips;
    @Inject
    StatisticsPresenter mStatisticsPresenter;
    @Inject
    UserPreferences userPreferences;
    @Inject
    ApiService mApi;
    @Inject
    RxWorker mRxWorker;
    @Inject
    AppPreferences mAppPreferences;
    @Inject
    NewsPageItemAdapter mNewsPageItemAdapter;
    @Inject
    Handler mHandler;
    @Inject
    NewsFragmentPresenter newsFragmentPresenter;
    @Inject
    AdsPreferences adsPreferences;
    /**
     * GUID of the post shown. It is the main loader's selection argument, and when it is null or
     * empty no network refresh is made.
     */
    private String mPostId;
    /**
     * GUID of the following article; when it is null, or the page is single, the next-article
     * loader does not start.
     */
    private String mNextArticleId;
    /**
     * When true, the adapter footer is hidden and no next-article preview is loaded.
     */
    private boolean mIsSingle;
    private int mCurrentPosition;
    /**
     * When true, each invalidateView also schedules the delayed body bind that setUserVisibleHint
     * otherwise triggers.
     */
    private boolean mIsFirstItem;
    /**
     * Loader ids for this page's post and for the next-article preview; onCreateLoader rejects any
     * other id.
     */
    private static final int LOADER_ID = 1;
    private static final int NEXT_ARTICLE_LOADER = 2;
    /**
     * ARG_ID is only the saved-state key for the post GUID, while the arguments store it under
     * ARG_GUID.
     */
    private static final String ARG_ID = "arg_id";
    private static final String ARG_GUID = "arg_guid";
    private static final String ARG_IS_FIRST_ITEM = "arg_is_first_item";
    private static final String ARG_IS_SINGLE = "arg_is_single";
    private static final String ARG_ITEM_COUNTER = "art_archive_item_counter";
    private static final String ARG_CURRENT_POSITION = "arg_current_position";
    private static final String ARG_MAX_COUNT = "arg_max_count";
    private static final String ARG_NEXT_ARTICLE_ID = "arg_next_article_id";
    /**
     * The host activity, cast in onAttach; it moves to the next or previous page and shows or
     * hides the action button.
     */
    private OnNextPageScrollListener mOnPageScrollListener;
    /**
     * The total passed with the current position to the adapter binding; onFragmentViewCreated
     * decides where it comes from.
     */
    private int mMaxCount;
    /**
     * These start as empty subscriptions so that onPause and onDestroyView can unsubscribe before
     * any request has been made.
     */
    private Subscription mSubscription = Subscriptions.empty();
    private Subscription mLikeSubscription = Subscriptions.empty();
    private Subscription mPostImageSubscription = Subscriptions.empty();
    private int itemCounter;
    private String adVideoUrl;


    /**
     * Packs every value into the arguments bundle so the framework can recreate the fragment in
     * the same state; the id goes under ARG_GUID.
     */
    public static NewsPageFragment newInstance(
            String id,
            boolean isSingle,
            int currentPosition,
            int maxCount,
            String nextArticleId,
            boolean isFirstItem,
            int itemCounter) {

        Bundle arg = new Bundle();
        arg.putString(ARG_GUID, id);
        arg.putBoolean(ARG_IS_SINGLE, isSingle);
        arg.putInt(ARG_CURRENT_POSITION, currentPosition);
        arg.putInt(ARG_MAX_COUNT, maxCount);
        arg.putString(ARG_NEXT_ARTICLE_ID, nextArticleId);
        arg.putBoolean(ARG_IS_FIRST_ITEM, isFirstItem);
        arg.putInt(ARG_ITEM_COUNTER, itemCounter);

        NewsPageFragment fragment = new NewsPageFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Throws a ClassCastException when the host activity does not implement
     * OnNextPageScrollListener, since page moves and action-button calls all go through it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mOnPageScrollListener = (OnNextPageScrollListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentConfirmListener");

        }
    }


    @Override
    public View onCreateSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the activity's inflater and attachToRoot false, so the view comes back
        // without being added to container.
        return getActivity().getLayoutInflater().inflate(R.layout.recycler_view_container, container, false);
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {

        // Shows the action button at once, matching the scroll listener's rule for a list that
        // starts at the top.
        mOnPageScrollListener.showActionButton();
        Bundle arg = getArguments();
        // Arguments take priority over saved state. Saved state is read only when getArguments()
        // returns null, and in that case the GUID is read under ARG_ID.
        mPostId = arg != null
                ? arg.getString(ARG_GUID)
                : savedInstanceState != null
                ? savedInstanceState.getString(ARG_ID)
                : null;

        mNextArticleId = arg != null
                ? arg.getString(ARG_NEXT_ARTICLE_ID)
                : savedInstanceState != null
                ? savedInstanceState.getString(ARG_NEXT_ARTICLE_ID)
                : null;

        mIsSingle = arg != null
                ? arg.getBoolean(ARG_IS_SINGLE)
                : savedInstanceState != null
                ? savedInstanceState.getBoolean(ARG_IS_SINGLE)
                : false;

        // These three values come from the arguments alone, with no saved-state fallback.
        mIsFirstItem = arg.getBoolean(ARG_IS_FIRST_ITEM, false);
        mCurrentPosition = arg.getInt(ARG_CURRENT_POSITION);
        itemCounter = arg.getInt(ARG_ITEM_COUNTER);
        // An item counter of zero falls back to the max-count argument: itemCounter 0 with
        // maxCount 20 gives 20, while itemCounter 5 gives 5 whatever maxCount is.
        mMaxCount = itemCounter == 0
                ? arg.getInt(ARG_MAX_COUNT)
                : itemCounter;


        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mNewsPageItemAdapter);
        mNewsPageItemAdapter.hideFooter(mIsSingle);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The button shows only while item 0 is the first visible row; scrolling it off
                // hides the button and scrolling back shows it again.
                if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                    mOnPageScrollListener.showActionButton();

                } else {
                    mOnPageScrollListener.hideActionButton();
                }
            }
        });
        // Each adapter callback forwards to the matching fragment method; the live-video link
        // opens in a web intent only when it is non-empty.
        mNewsPageItemAdapter.setListener(new OnNewsPageListener() {
            @Override
            public void openComments(Post post) {
                openCommentView(post);
            }

            @Override
            public void openNextPost() {
                moveToNextArticle();
            }

            @Override
            public void prevPost() {
                moveToPrevArticle();
            }

            @Override
            public void openImageOrVideo(Post post) {
                onOpenImageOrVideo(post);
            }

            @Override
            public void sharePost(Post post) {
                onShareClick(post);
            }

            @Override
            public void likeAction(Post post, View buttonLikeCastedView) {
                onLikeClicked(post, buttonLikeCastedView);

            }

            @Override
            public void onWatchLiveClick(String liveVideoUrl) {
                if (!Strings.isNullOrEmpty(liveVideoUrl)) {
                    startActivity(IntentHelper.getWebIntent(liveVideoUrl));
                }
            }

        });

        showTips();


        // The local post loader starts, and so does the preview loader when there is a next
        // article on a non-single page, before the network refresh. The stored post and the
        // fetched one both go through invalidateView.
        getLoaderManager().initLoader(LOADER_ID, null, this);

        if (mNextArticleId != null && !mIsSingle) {
            getLoaderManager().initLoader(NEXT_ARTICLE_LOADER, null, this);
        }
        refreshPost();

        // The footer ad follows the hide-footer stream until the lifecycle binding ends the
        // subscription. true makes the footer visible, false removes it from layout, and each
        // value is also saved in the ads preferences.
        adsPresenter.getHideFooterObservable()
                .compose(lifecycleMainObservable().<Boolean>bindLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean showFooter) {
                        footerAd.setVisibility(showFooter ? View.VISIBLE : View.GONE);
                        adsPreferences.shouldShowBottomFooter(showFooter);
                    }
                });


    }

    /**
     * The returned post rebinds the whole adapter. An error shows its message, and either way the
     * like button is enabled again. onDestroyView cancels the request.
     */
    private void onLikeClicked(Post post, final View buttonLikeCastedView) {
        // Runs on the worker's executor, reports on the main thread, and replaces the previous
        // like subscription in mLikeSubscription.
        mLikeSubscription = mApi.like(post.id).subscribeOn(mRxWorker.executor())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Post>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                        buttonLikeCastedView.setEnabled(true);
                        SnackbarHelper.showErrorSnackbar(ApiErrorHandler.handleRxApiError(e, getResources()), getView());
                    }

                    @Override
                    public void onNext(Post post) {
                        mNewsPageItemAdapter.bindAll(post);
                        buttonLikeCastedView.setEnabled(true);
                    }
                });
    }

    private void showTips() {
        // Shows the tips overlay once. The preference is set as soon as the overlay appears, so
        // later pages skip it, and a touch hides it and consumes the event.
        if (!mAppPreferences.wasArticleTipShowed()) {
            mArticleTips.setVisibility(View.VISIBLE);
            mAppPreferences.edit().setArticleTipsWasShowed();
            mArticleTips.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mArticleTips.setVisibility(View.GONE);
                    return true;
                }
            });
        }
    }

    /**
     * Asks the presenter for the post and its next article with this fragment as observer, so
     * results arrive in onNext and errors in onError. The returned subscription replaces
     * mSubscription, which onPause cancels.
     */
    private void refreshPost() {
        if (!TextUtils.isEmpty(mPostId)) {
            mSubscription = newsFragmentPresenter.getPostWithNextArticle(this, mPostId, mNextArticleId);
        }
    }

    /**
     * Makes the same request as refreshPost, but its observer rebinds the whole adapter with
     * bindAll instead of going through invalidateView, and it ignores errors.
     */
    private void refreshPostWithBind() {
        if (!TextUtils.isEmpty(mPostId)) {

            mSubscription = newsFragmentPresenter.getPostWithNextArticle(new Observer<Post>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Post post) {
                    mNewsPageItemAdapter.bindAll(post);
                }
            }, mPostId, mNextArticleId);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        runObservableForBindAdapter();
    }

    /**
     * Binds the post with the page position and count; first pages also schedule the delayed body
     * bind.
     */
    private void invalidateView(final Post post) {
        mNewsPageItemAdapter.bindPost(post, mMaxCount, mCurrentPosition);
        if (mIsFirstItem) {
            runObservableForBindAdapter();
        }
    }

    /**
     * Emits one value one second after subscription. On the main thread it then posts a handler
     * task that binds the body and shows the action button, but only if the menu is still visible.
     */
    private void runObservableForBindAdapter() {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(true);
            }
        }).delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean bool) {
                        // The visibility check happens when the delay ends, so a page that is no
                        // longer menu-visible after the second skips the bind.
                        if (isMenuVisible()) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mNewsPageItemAdapter.bindBody();
                                    mOnPageScrollListener.showActionButton();
                                }
                            });
                        }
                    }
                });
    }


    /**
     * Picks one target in order. A live post with a full live URL opens in a web intent. Otherwise
     * a video post with a video URL opens a player and records its id for statistics. Otherwise an
     * image URL opens the image viewer. A null post, or one matching none of these, opens nothing.
     */
    public void onOpenImageOrVideo(Post post) {
        if (post != null) {
            Intent intent = null;
            final Context con = getActivity();
            final String id = post.id;
            String postVideoUrl = post.getPostVideoUrl();
            String postImageUrl = post.getPostImageUrl();
            if (post.live && !Strings.isNullOrEmpty(post.getFullLiveVideoUrl())) {
                intent = IntentHelper.getWebIntent(post.getFullLiveVideoUrl());
            } else if (post.isVideoType() && !TextUtils.isEmpty(postVideoUrl)) {
                // With a video ad due, the campaign ad URL goes to AdVideoActivity; otherwise
                // showVideo is recorded before the plain player starts.
                if (userPreferences.shouldShowVideoAd()) {
                    String campaignResponseAdUrl = adsPreferences.getCampaignResponseAdUrl();
                    intent = AdVideoActivity.newIntent(con, postVideoUrl, campaignResponseAdUrl, post.title);
                } else {
                    userPreferences.showVideo();
                    intent = PlayerActivity.getVideoPlayerIntent(con, postVideoUrl, post.title);
                }
                mStatisticsPresenter.addNewVideoPostId(id);

            } else if (!TextUtils.isEmpty(postImageUrl)) {
                intent = IntentHelper.getImageIntent(con, postImageUrl, null, id);
            }
            if (intent != null) {
                startActivity(intent);
            }

        }
    }


    public void openCommentView(Post post) {
        // Started for result so that returning from comments triggers the refresh in
        // onActivityResult.
        startActivityForResult(IntentHelper.getCommentIntent(getActivity(), post.id, post.commentsCount), COMMENT_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code refreshes the post, including a cancelled return.
        if (requestCode == COMMENT_REQUEST_CODE) {
            refreshPostWithBind();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        handleError(e);
    }

    @Override
    public void onNext(final Post post) {
        // A null post is ignored rather than binding an empty page.
        if (post != null) {
            invalidateView(post);
        }
    }

    public void moveToNextArticle() {
        mOnPageScrollListener.moveToNextPage();
    }

    public void moveToPrevArticle() {
        mOnPageScrollListener.moveToPrevPage();
    }

    @Override
    public void onLinkClick(final String url) {
        AlertDialog dialog = LinkDialogHelper.getDialog(getActivity(), url);
        dialog.show();
    }


    public void onShareClick(Post post) {
        // Sharing needs a short URL; without one the tap does nothing.
        if (post != null && !TextUtils.isEmpty(post.shortUrl)) {
            startActivity(Intent.createChooser(getMessageIntent(post), getString(R.string.share_title)));
        }
    }

    private Intent getMessageIntent(Post post) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);

        String message;

        // With a preview, the message formats the preview and short URL into the share template;
        // without one it falls back to the generic share text, sent as plain text through
        // ACTION_SEND.
        if (post != null && post.preview != null) {
            message = String.format(getString(R.string.share_message_fmt), post.preview,
                    post.shortUrl);
        } else {
            message = getString(R.string.share_text);
        }

        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.setType("text/plain");

        return intent;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing cancels the post request; a new view or a return from comments issues a new one.
        mSubscription.unsubscribe();
        mPostImageSubscription.unsubscribe();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these three values are saved; the position, the counts and the first-item flag come
        // back only through the arguments.
        outState.putString(ARG_ID, mPostId);
        outState.putBoolean(ARG_IS_SINGLE, mIsSingle);
        outState.putString(ARG_NEXT_ARTICLE_ID, mNextArticleId);
    }

    @Override
    protected List<Object> getModules() {
        // Extends the base module list with a module built on this fragment.
        List<Object> modules = super.getModules();
        modules.add(new NewsPageFragmentModule(this));
        return modules;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader;
        // Both loaders select rows from the post table whose GUID matches; they differ only in
        // which id they bind.
        switch (id) {
            case LOADER_ID:
                loader = new CursorLoader(getActivity(),
                        AppContract.Post.CONTENT_URI,
                        PostContentHelper.POST_PROJECTION,
                        AppContract.Post.GUID + " =?",
                        new String[]{
                                mPostId
                        },
                        null);
                break;
            case NEXT_ARTICLE_LOADER:
                loader = new CursorLoader(getActivity(),
                        AppContract.Post.CONTENT_URI,
                        PostContentHelper.POST_PROJECTION,
                        AppContract.Post.GUID + " =?",
                        new String[]{
                                mNextArticleId
                        },
                        null);
                break;
            default:
                throw new RuntimeException("Invalid loader id");
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        int id = loader.getId();
        // A null or empty cursor binds nothing. Otherwise only the first row is read, and the
        // loader id decides whether it becomes this page's post or the next-article preview.
        if (cursor != null && cursor.moveToFirst()) {
            Post post = PostContentHelper.getPostFromCursor(cursor);
            switch (id) {
                case LOADER_ID:
                    invalidateView(post);
                    break;
                case NEXT_ARTICLE_LOADER:
                    mNewsPageItemAdapter.bindNextArticle(post);

                    break;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A like still running when the page only pauses reports when it returns.
        mLikeSubscription.unsubscribe();
        ButterKnife.reset(this);
        // Both loaders are destroyed with the view; the next onFragmentViewCreated starts them
        // again.
        getLoaderManager().destroyLoader(LOADER_ID);
        getLoaderManager().destroyLoader(NEXT_ARTICLE_LOADER);
    }


    /**
     * Implemented by the anonymous listener set on the adapter in onFragmentViewCreated.
     * likeAction also passes the like button so that the request's observer can enable it again.
     */
    public interface OnNewsPageListener {
        void openComments(Post post);

        void openNextPost();

        void prevPost();

        void openImageOrVideo(Post post);

        void sharePost(Post post);

        void likeAction(Post post, View buttonLikeCastedView);

        void onWatchLiveClick(String liveVideoUrl);
    }
}
