/*
 * Shows the news feed in a RecyclerView and routes its clicks, scrolls and ad events. When the
 * view is built it starts a cursor loader over stored posts and, unless isArchive returns true,
 * subscribes to the network feed; a non-empty network result rebinds the list each time, while the
 * loader result is used only while no posts are bound. The adapter reports clicks through the four
 * listener methods, which forward to presenter observers whose output streams are subscribed here
 * for the fragment's lifecycle. Scroll changes and a delayed idle check tell the host to show or
 * hide, and onActivityResult scrolls back to the last read article.
 */
package com.dordarix.android.presenter.news;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.appunite.rx.functions.BothParams;
import com.google.common.base.Strings;
import com.dordarix.android.R;
import com.dordarix.android.adapter.NewsAdapter;
import com.dordarix.android.ads.AdsPreferences;
import com.dordarix.android.api.ApiErrorHandler;
import com.dordarix.android.api.model.CalendarItem;
import com.dordarix.android.api.model.Post;
import com.dordarix.android.api.model.ResponsePosts;
import com.dordarix.android.content.AppContract;
import com.dordarix.android.content.AppPreferences;
import com.dordarix.android.content.PostContentHelper;
import com.dordarix.android.dagger.GraphProvider;
import com.dordarix.android.event.HideWidgetDialogEvent;
import com.dordarix.android.helper.IntentHelper;
import com.dordarix.android.helper.OnScrollViewListener;
import com.dordarix.android.helper.SnackbarHelper;
import com.dordarix.android.helper.Util;
import com.dordarix.android.presenter.BaseFragment;
import com.dordarix.android.presenter.single_news.SingleNewsActivity;
import com.dordarix.android.view.PinnedHeaderItemDecoration;
import com.dordarix.android.worker.DataWorker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observer;
import rx.functions.Action1;

/**
 * The adapter calls the four listener methods below; each hands back a presenter observer, so
 * item, like, ad and share clicks come back as the presenter streams subscribed in
 * onFragmentViewCreated.
 */
public class NewsFragment extends BaseFragment implements GraphProvider, LoaderManager.LoaderCallbacks<Cursor>, NewsAdapter.OnNewsBottomButtonsBarListener {
	private static final int LOADER_ID = 1;
	public static final String TAG = "news_fragment_tag";

	@InjectView(R.id.recycler_view)
	protected RecyclerView recyclerView;

	@InjectView(R.id.progress_bar)
	protected ProgressBar mProgressBar;

	@InjectView(R.id.feed_tips)
	View mFeedTips;

	@InjectView(R.id.ad_fake_margin)
	View adMargin;

	/**
	 * Starts empty so the first cursor load passes the check in onLoadFinished; bindAdapter
	 * replaces it with each non-empty bound list.
	 */
	protected List<Post> mPostList = new ArrayList<>();
	/**
	 * Post ids in bound order, sent to the detail screen; null until the first bind, and item
	 * clicks open nothing while it is null or empty.
	 */
	protected ArrayList<String> mGuidList;

	private OnScrollViewListener mOnScrollListener;
	/**
	 * Milliseconds without a scroll change before the idle check calls onHide.
	 */
	private static final long SCROLL_DELAY = 800;
	private static final int REQUEST_CODE_ID_FOR_RESULTS = 1;
	/**
	 * Static, so the last scroll or click position is shared by every instance of this class in
	 * the process and outlives a recreated fragment.
	 */
	private static int positionToScroll = 0;
	private int mLastVisiblePosition = 0;
	private long mLastTouch;
	private Handler mHandler;
	private Runnable mRunnable;

	private boolean hideAdMargin = true;

	@Inject
	LayoutInflater layoutInflater;
	@Inject
	protected NewsAdapter mAdapter;
	@Inject
	DataWorker mDataWorker;

	@Inject
	AppPreferences mAppPreferences;

	@Inject
	EventBus eventBus;

	@Inject
	NewsFragmentPresenter presenter;

	@Inject
	AdsPreferences adsPreferences;

	private NewsFragmentPresenter.NewsPresenter newsPresenter;

	public static Fragment newInstance() {
		return new NewsFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast makes a host without the interface fail at attach rather than at the first
			// scroll callback.
			mOnScrollListener = (OnScrollViewListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnScrollViewListener");
		}
	}

	@Override
	public View onCreateSubView(LayoutInflater inflater,
	                               ViewGroup container, Bundle savedInstanceState) {
		// Uses the injected inflater instead of the one passed in; false leaves attaching the view
		// to the container to the fragment machinery.
		return layoutInflater.inflate(R.layout.news_fragment, container, false);
	}

	@Override
	public void onFragmentViewCreated(View view, Bundle savedInstanceState) {

		// Created on the thread that builds the view, so the idle check runs there.
		mHandler = new Handler();
		mRunnable = new Runnable() {
			@Override
			public void run() {
				// Hides only when the list is past its first item and 800 ms have passed since the
				// last scroll change; otherwise it checks again later. Example: last change at
				// 1000 ms, run at 1500 ms: 500 is under 800, so it reposts with delay 800 + 500 =
				// 1300.
				if (mLastVisiblePosition > 0 && (System.currentTimeMillis() - mLastTouch >= SCROLL_DELAY)) {
					mOnScrollListener.onHide();
				} else {
					mHandler.postDelayed(mRunnable, SCROLL_DELAY
							+ (System.currentTimeMillis() - mLastTouch));
				}
			}
		};
		// The loader starts before the network subscription; its cursor is bound only if the feed
		// has not already filled mPostList.
		initLoader();
		eventBus.register(this);

		newsPresenter = presenter.getPresenter();
		// The network result is first queued for saving to the database, then for the widget
		// update, which the worker runs after the save. Only then is it bound.
		if (!isArchive()) newsPresenter.getFeedPosts().compose(this.<ResponsePosts>lifecycleMainObservable().<ResponsePosts>bindLifecycle())
				.subscribe(new Action1<ResponsePosts>() {
					@Override
					public void call(ResponsePosts responsePosts) {
						List<Post> postList = responsePosts.getPosts();
						// Saving is queued on the worker before the size check, so an empty
						// response is also passed to savePosts.
						mDataWorker.submit(PostContentHelper.savePosts(getActivity(), responsePosts.getPosts()));
						if (getActivity() instanceof NewsActivity) {
							final NewsActivity activity = (NewsActivity) getActivity();
							mDataWorker.submit(new Runnable() {
								@Override
								public void run() {
									activity.updateWidget();
								}
							});
						}
						if (responsePosts != null && !postList.isEmpty()) {
							bindAdapter(postList);
							// Detail paging uses ids in feed order, so this list is rebuilt with every bound
							// result. An empty one leaves the shown posts and their ids as they were.
							mGuidList = new ArrayList<>();
							for (Post post : postList) {
								mGuidList.add(post.id);
							}
						}
					}
				});

		//Listen error responses.
		newsPresenter.getErrorPostsResponse()
				.map(new ApiErrorHandler.MapToErrorMessageFunc(getResources()))
				.compose(this.<String>lifecycleMainObservable().<String>bindLifecycle())
				.subscribe(new SnackbarHelper.SnackBarErrorMessageAction(getActivity().findViewById(android.R.id.content)));

		final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.addItemDecoration(new PinnedHeaderItemDecoration());
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(mAdapter);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				final int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();

				// With the footer ad hidden the spacer margin stays gone; otherwise it shows while
				// the last visible item is among the final four. Example: 20 items give a
				// threshold of 15, so positions 16 to 19 show it.
				if (hideAdMargin){
					adMargin.setVisibility(View.GONE);
				} else {
					LinearLayoutManager recyclerlm = (LinearLayoutManager) recyclerView.getLayoutManager();
					int index = recyclerlm.findLastVisibleItemPosition();
					if (index > mAdapter.getItemCount() - 5) {
						adMargin.setVisibility(View.VISIBLE);
					} else {
						adMargin.setVisibility(View.GONE);
					}

				}

				// A smaller first visible position means the list went back up, so the host shows;
				// a larger one hides it; an equal one changes nothing.
				if (mLastVisiblePosition > firstVisiblePosition) {
					mOnScrollListener.onShow();
				} else if (mLastVisiblePosition < firstVisiblePosition) {
					mOnScrollListener.onHide();
				}
				mLastVisiblePosition = firstVisiblePosition;

				positionToScroll = mLastVisiblePosition;

				mLastTouch = System.currentTimeMillis();
				// Each state change posts one more idle check, so several can be pending; each
				// reads the latest mLastTouch.
				mHandler.postDelayed(mRunnable, SCROLL_DELAY);
			}
		});

		adsPresenter.footerAdVisibilityObservable()
				.compose(this.<Boolean>lifecycleMainObservable().<Boolean>bindLifecycle())
				.subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean showFooter) {
						// Only stored here; the margin picks it up on the next scroll state
						// change.
						hideAdMargin = !showFooter;
					}
				});

		//Close ads.
		adsPresenter.getHideFooterObservable()
				.compose(this.<Boolean>lifecycleMainObservable().<Boolean>bindLifecycle())
				.subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean showFooter) {
						// Shows or hides the footer ad, stores the choice in the ads preferences,
						// and drops the spacer when the footer goes away.
						footerAd.setVisibility(showFooter ? View.VISIBLE : View.GONE);
						adsPreferences.shouldShowBottomFooter(showFooter);
						if (! showFooter)
							adMargin.setVisibility(View.GONE);
					}
				});

		//Listen single item clicks from NewsAdapter
		presenter.getNewsItemClickedObservable().compose(this.<BothParams>lifecycleMainObservable().<BothParams>bindLifecycle())
				.subscribe(new Action1<BothParams>() {
					@Override
					public void call(BothParams bothParam) {
						Post post = (Post) bothParam.param1();
						Integer pos = (Integer) bothParam.param2();
						// view type 6 is the calendar item
						if (mAdapter.getItemViewType(pos) == NewsAdapter.FOOTER_TYPE) {
							// A footer row click toggles the calendar in a NewsActivity host and
							// opens no article.
							Activity activity = getActivity();
							if (activity instanceof NewsActivity) {
								((NewsActivity) activity).toggleCalendar();
							}

						} else if (mGuidList != null && !mGuidList.isEmpty()) {
							positionToScroll = pos;
							if (mAdapter.getItemViewType(pos) != NewsAdapter.LABEL_TYPE) {

								// Counts labelled posts met in mPostList before the clicked post;
								// the position sent is the adapter position less that count.
								// Example: two labelled posts ahead of a click at 5 send 3. An id
								// not found counts every labelled post.
								int headers = 0;
								for (Post postModel : mPostList) {
									if (Strings.isNullOrEmpty(postModel.labelName)) {
										if (post.id != null && post.id.equals(postModel.id)) {
											break;
										}
									} else {
										headers++;
									}
								}
								Intent intent = new Intent(getActivity(), SingleNewsActivity.class);
								intent.putStringArrayListExtra("extra_guid_array", mGuidList);
								intent.putExtra("extra_archive_item_counter", getArchiveMonthItem());
								intent.putExtra("extra_current_position", pos - headers);
								intent.putExtra("extra_show_footer", isArchive());
								startActivityForResult(intent, REQUEST_CODE_ID_FOR_RESULTS);
							}
						}
					}
				});

		//Like click responses.
		presenter.getLikeSuccessResponse()
				.compose(this.<Post>lifecycleMainObservable().<Post>bindLifecycle())
				.subscribe(new Action1<Post>() {
					@Override
					public void call(Post post) {
						mAdapter.bindItem(post);
					}
				});

		//Errors for like call
		presenter.getLikeErrorResponse().map(new ApiErrorHandler.MapToErrorMessageFunc(getResources()))
				.compose(this.<String>lifecycleMainObservable().<String>bindLifecycle())
				.subscribe(new SnackbarHelper.SnackBarErrorMessageAction(getActivity().findViewById(android.R.id.content)));

		//Listen ad clicks
		presenter.getAdClickObservable().compose(this.<BothParams>lifecycleMainObservable().<BothParams>bindLifecycle())
				.subscribe(new Action1<BothParams>() {
					@Override
					public void call(BothParams bothParams) {
						String externalUrl = (String) bothParams.param1();
						String imageUrl = (String) bothParams.param2();
						// An ad with no external URL opens its image; one with a URL opens that
						// URL through a web intent.
						if (Strings.isNullOrEmpty(externalUrl)) {
							startActivity(IntentHelper.getImageIntent(getActivity(), imageUrl, "", ""));
						} else {
							startActivity(IntentHelper.getWebIntent(externalUrl));
						}
					}
				});

		//Listen share clicks
		presenter.getShareClickObservable().compose(this.<Post>lifecycleMainObservable().<Post>bindLifecycle())
				.subscribe(new Action1<Post>() {
					@Override
					public void call(Post post) {
						if (post != null && !TextUtils.isEmpty(post.shortUrl)) {
							startActivity(Intent.createChooser(Util.getMessageIntent(post, getActivity()), getString(R.string.share_title)));
						}
					}
				});


	}

	protected void initLoader() {
		getLoaderManager().initLoader(LOADER_ID, null, this);
	}


	/**
	 * Marks the first post as the header on the caller's own list and keeps that list as
	 * mPostList; a null or empty list changes nothing.
	 */
	protected void bindAdapter(List<Post> postList) {
		if (postList != null && !postList.isEmpty()) {
			postList.get(0).isHeader = true;
			mAdapter.bindAdapter(postList);
			mPostList = postList;
		}
	}

	@Optional
	@OnClick(R.id.news_feed_archive_btn)
	public void onArchiveClick() {
		Activity activity = getActivity();
		if (activity instanceof NewsActivity) {
			((NewsActivity) activity).toggleCalendar();
		}
	}


	/**
	 * False makes this fragment fetch the network feed; the value is also sent to the detail
	 * screen as extra_show_footer.
	 */
	protected boolean isArchive() {
		return false;
	}

	protected CalendarItem.MonthItem getArchiveMonthItem() {
		return null;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(getActivity(), AppContract.Post.CONTENT_URI,
				PostContentHelper.POST_PROJECTION, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Used only while nothing is bound, so a stored cursor never replaces posts already shown,
		// and later cursor changes are ignored once the list is filled.
		if (data != null && (mPostList == null || mPostList.isEmpty())) {
			mGuidList = new ArrayList<>();
			List<Post> posts = new ArrayList<>();
			// On an empty cursor the loop is skipped and bindAdapter ignores the empty list,
			// though mGuidList is still reset to empty.
			data.moveToFirst();
			while (!data.isAfterLast()) {
				Post post = PostContentHelper.getPostFromCursor(data);
				mGuidList.add(post.id);
				posts.add(post);
				data.moveToNext();
			}
			bindAdapter(posts);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	/**
	 * Called by EventBus for each HideWidgetDialogEvent. The tip appears only until it is recorded
	 * as shown; tapping it hides it and records that through the preferences editor.
	 */
	public void onEvent(HideWidgetDialogEvent event) {
		if (!mAppPreferences.wasNewsFeedTipShowed()) {
			mFeedTips.setVisibility(View.VISIBLE);
			mFeedTips.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mFeedTips.setVisibility(View.GONE);
					mAppPreferences.edit().setNewsFeedTipsWasShowed();
				}
			});
		}
	}


	@Override
	protected List<Object> getModules() {
		// Adds NewsFragmentModule, built with this fragment, to the modules from BaseFragment.
		List<Object> modules = super.getModules();
		modules.add(new NewsFragmentModule(this));
		return modules;
	}

	@Override
	public Observer<BothParams> onItemClick() {
		return presenter.newsItemClickObserver();
	}

	@Override
	public Observer<Post> likeActionClick() {
		return presenter.likeClickObserver();
	}

	@Override
	public Observer<BothParams> onAdClick() {
		return presenter.adClickObserver();
	}

	@Override
	public Observer<Post> sharePostClick() {
		return presenter.shareClickObserver();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_ID_FOR_RESULTS && data != null) {
			// The returned extra is a pager position, which skips the label rows: they are added
			// back to give the list position. It defaults to 0, the top of the list, when absent.
			positionToScroll = data.getIntExtra("last_read_article_id", 0);
			// Example: labels at list indices 0 and 3 with a returned 4: index 0 raises it to 5,
			// index 3 to 6, and the loop ends after index 6, so the list scrolls to 6; the list
			// size caps the loop.
			for (int i = 0; i <= positionToScroll && i < mPostList.size(); i++) {
				if (!Strings.isNullOrEmpty(mPostList.get(i).labelName)) positionToScroll++;
			}
			recyclerView.scrollToPosition(positionToScroll);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops onEvent calls once the views are torn down; paired with the register in
		// onFragmentViewCreated.
		eventBus.unregister(this);
		// The idle check reschedules itself, so it is dropped with the views it reads.
		mHandler.removeCallbacks(mRunnable);
	}
}
