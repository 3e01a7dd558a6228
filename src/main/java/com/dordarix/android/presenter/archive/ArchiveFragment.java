/*
 * Shows one month's archived posts by reusing NewsFragment's list, adapter and progress bar in
 * archive mode. The month comes from the fragment arguments, and its id selects a presenter. That
 * presenter's success, empty-load-more, error and progress streams are each bound to the lifecycle
 * and drive the list, the error view and the spinner. Scrolling near the end asks the presenter
 * for more posts until an empty batch is reported. Each batch is regrouped under per-day label
 * posts before the adapter is bound.
 */
package com.dordarix.android.presenter.archive;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.dordarix.android.R;
import com.dordarix.android.api.ArchivesPresenter;
import com.dordarix.android.api.model.CalendarItem;
import com.dordarix.android.api.model.Post;
import com.dordarix.android.api.model.ResponsePosts;
import com.dordarix.android.presenter.news.NewsFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import rx.android.view.ViewActions;
import rx.functions.Action1;

public class ArchiveFragment extends NewsFragment {
  public static final String TAG = "archive_fragment_tag";
  public static final String ARG_EXTRA_MONTH_ID = "extra_month_id";
  @Inject ArchivesPresenter archiveProvider;
  private CalendarItem.MonthItem monthItem;
  @Inject
  LayoutInflater mLayoutInflater;
  @InjectView(R.id.error_view)
  LinearLayout mErrorView;

  private ArchivesPresenter.ArchivePresenter presenter;

  private boolean isLoadEmptyData;

  public static Fragment newInstance(Bundle bundle) {
    Fragment fragment = new ArchiveFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public View onCreateSubView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return mLayoutInflater.inflate(R.layout.news_fragment, container, false);
  }

  /**
   * Left empty; posts for this screen arrive through the month presenter subscribed in
   * onFragmentViewCreated.
   */
  @Override protected void initLoader() {
  }

  @Override public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
    super.onFragmentViewCreated(view, savedInstanceState);

    mAdapter.setIsArchiveMode(true);
    Bundle bundle = getArguments();
    if (bundle != null) {
      // The arguments must carry a MonthItem under ARG_EXTRA_MONTH_ID, because its id is read
      // unconditionally on the next step.
      monthItem = (CalendarItem.MonthItem) bundle.getSerializable(ARG_EXTRA_MONTH_ID);
    }

    presenter = archiveProvider.getPresenterFor(monthItem.getId());

    presenter.getSuccessResponse().compose(lifecycleMainObservable().<ResponsePosts>bindLifecycle())
        .subscribe(new Action1<ResponsePosts>() {
          @Override public void call(ResponsePosts responsePosts) {

            // A non-empty batch rebuilds mGuidList from the ids of posts not marked hidden before
            // binding. An empty batch only shows the list and hides the error view.
            List<Post> posts = responsePosts.getPosts();
            if (posts.size() > 0) {
              mGuidList = new ArrayList<>();
              for (Post post : posts) {
                if (post instanceof Post) {
                  if (!post.hidden) {
                    mGuidList.add(post.id);
                  }
                }
              }

              bindAdapter(posts);
            } else {
              recyclerView.setVisibility(View.VISIBLE);
              mErrorView.setVisibility(View.GONE);
            }
          }
        });
    presenter.getEmptyLoadMore().compose(lifecycleMainObservable().<Object>bindLifecycle())
        .subscribe(new Action1<Object>() {
          @Override public void call(Object o) {
            // This flag is never cleared here, so once it is set the scroll listener stops
            // requesting further pages.
            isLoadEmptyData = true;
          }
        });
    presenter.getErrorResponse().compose(lifecycleMainObservable().<Throwable>bindLifecycle())
        .subscribe(new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            recyclerView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
          }
        });

    presenter.getProgressObservable().compose(lifecycleMainObservable().<Boolean>bindLifecycle())
        .subscribe(ViewActions.setVisibility(mProgressBar));

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // Loading is requested when the last visible row falls within the final ten items. With 30
        // items, position 21 or above triggers it. Each scroll state change past that point sends
        // another null to postLoadMore.
        int lastVisiblePosition =
            ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (lastVisiblePosition > mAdapter.getItemCount() - 10 && !isLoadEmptyData) {
          presenter.postLoadMore().onNext(null);
        }
      }
    });
  }

  @Override protected void bindAdapter(List<Post> posts) {
    if (!posts.isEmpty()) {
      List<Post> newList = new ArrayList<>();
      // Zero never matches a real DAY_OF_YEAR (1 to 366), so the first dated post always gets a
      // label. Ad posts are copied through without updating lastDayOfYear. For example, dated
      // posts on days 40, 40, 39 become label, post, post, label, post.
      int lastDayOfYear = 0;
      for (Post post : posts) {
        if (post.isAdPost()) {
          newList.add(post);
          continue;
        }
        Calendar postCalendar = Calendar.getInstance();
        postCalendar.setTimeInMillis(post.getDate());
        int postDayOfYear = postCalendar.get(Calendar.DAY_OF_YEAR);
        if (postDayOfYear == lastDayOfYear) {
          newList.add(post); // posts on the same day
        } else {
          newList.add(Post.getLabelPost(post.getDate()));
          newList.add(post);
        }
        lastDayOfYear = postDayOfYear;
      }

      // An empty input leaves mPostList and the adapter unchanged.
      mPostList = newList;
      mAdapter.bindAdapter(newList);
    }
  }

  @Override protected boolean isArchive() {
    return true;
  }

  @Override protected CalendarItem.MonthItem getArchiveMonthItem() {
    return monthItem;
  }
}
