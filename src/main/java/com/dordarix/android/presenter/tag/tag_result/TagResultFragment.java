/*
 * Shows the posts of one tag under the tag's name. A TagsPresenter.TagPresenter for the tag id
 * drives the list. Its success, empty-load-more, error and progress streams each update the
 * screen, and a scroll listener pushes a signal into its load-more subject. mLoadedAll is shared
 * between the stream handlers and the scroll listener and decides whether another page may be
 * asked for. mGuidList mirrors the bound posts and is handed to SingleNewsActivity on a tap.
 */
package com.dordarix.android.presenter.tag.tag_result;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.common.base.Strings;
import com.dordarix.android.R;
import com.dordarix.android.adapter.TagResultAdapter;
import com.dordarix.android.api.TagsPresenter;
import com.dordarix.android.api.model.Post;
import com.dordarix.android.api.model.ResponsePosts;
import com.dordarix.android.helper.IntentHelper;
import com.dordarix.android.helper.LoadMoreHelper;
import com.dordarix.android.presenter.BaseFragment;
import com.dordarix.android.presenter.single_news.SingleNewsActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.view.ViewActions;
import rx.functions.Action1;

/**
 * The posts of one tag ("most_viewed" gives the most viewed posts), with ad slots. The next page
 * is asked for while the list scrolls near its end, until all tag_posts_count posts are in or a
 * page comes back empty.
 */
public class TagResultFragment extends BaseFragment implements TagResultAdapter.OnItemClick {

    public static final String TAG = "tag_result_fragment";
    private static final String ARG_TAG_ID = "arg_tag_id";
    private static final String ARG_TAG_NAME = "arg_tag_name";

    @InjectView(R.id.tag_result_title)
    TextView mTitle;

    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @InjectView(R.id.error_view)
    View mErrorView;

    @Inject
    TagsPresenter mTagsPresenter;

    @Inject
    Picasso mPicasso;

    private TagResultAdapter mAdapter;
    /**
     * Ids of the bound posts, in the order the response listed them, so index i is the id of
     * posts.get(i).
     */
    private ArrayList<String> mGuidList = new ArrayList<>();
    /**
     * Set once the DAO has nothing more to load, so no further load-more is posted (each one would
     * show the progress bar again).
     */
    private boolean mLoadedAll;

    /**
     * The id and name travel in the fragment's arguments, read back in onFragmentViewCreated.
     */
    public static Fragment newInstance(String tagId, String tagName) {
        TagResultFragment fragment = new TagResultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAG_ID, tagId);
        args.putString(ARG_TAG_NAME, tagName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<Object> getModules() {
        List<Object> list = super.getModules();
        list.add(new TagResultFragmentModule(this));
        return list;
    }

    @Override
    public View onCreateSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tag_result_fragment, container, false);
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        mTitle.setText(getArguments().getString(ARG_TAG_NAME));
        // One presenter per tag id. All four streams below and postLoadMore belong to this same
        // presenter.
        final TagsPresenter.TagPresenter presenter = mTagsPresenter.getPresenterFor(getArguments().getString(ARG_TAG_ID));
        mAdapter = new TagResultAdapter(getActivity(), this, mPicasso);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        presenter.getSuccessResponse().compose(lifecycleMainObservable().<ResponsePosts>bindLifecycle())
                .subscribe(new Action1<ResponsePosts>() {
                    @Override
                    public void call(ResponsePosts responsePosts) {
                        List<Post> posts = responsePosts.getPosts();
                        // The same rule PostDao uses to stop asking for pages.
                        mLoadedAll = posts.size() == responsePosts.getTagPostsCount();
                        // Rebuilt from scratch on each response rather than appended to, so it
                        // matches exactly the posts just bound.
                        mGuidList = new ArrayList<>();
                        for (Post post : posts) {
                            mGuidList.add(post.id);
                        }
                        mAdapter.bindAdapter(posts);
                        // Hides the error view left by an earlier failure once posts arrive.
                        mErrorView.setVisibility(View.GONE);
                    }
                });
        presenter.getEmptyLoadMore().compose(lifecycleMainObservable().<Object>bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // An empty page means there is nothing further, so the scroll listener
                        // stops posting load-more from now on.
                        mLoadedAll = true;
                    }
                });
        presenter.getErrorResponse().compose(lifecycleMainObservable().<Throwable>bindLifecycle())
                .subscribe(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                        // The error view only shows when the list is empty. With earlier pages on
                        // screen, the error goes to handleError alone and the list stays.
                        mErrorView.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
        // Each boolean from the presenter shows or hides the progress bar.
        presenter.getProgressObservable().compose(lifecycleMainObservable().<Boolean>bindLifecycle())
                .subscribe(ViewActions.setVisibility(mProgressBar));

        // onScrolled also runs after each layout, so a first page shorter than the screen pulls
        // the next one at once.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Asks only while mLoadedAll is false and LoadMoreHelper finds the layout near the
                // adapter's end. The null pushed is just a signal.
                if (!mLoadedAll && LoadMoreHelper.isNeedLoadMore(layoutManager, mAdapter)) {
                    presenter.postLoadMore().onNext(null);
                }
            }
        });
    }

    /**
     * Sends the whole id list with the tapped position, so SingleNewsActivity can open that post
     * and page through the rest. The extra keys must match what it reads.
     */
    @Override
    public void itemClicked(int position) {
        Intent intent = new Intent(getActivity(), SingleNewsActivity.class);
        intent.putStringArrayListExtra("extra_guid_array", mGuidList);
        intent.putExtra("extra_current_position", position);
        startActivity(intent);
    }

    @Override
    public void onAdClick(String url, String imageUrl) {
        // As in the feed: an ad with no link opens its image.
        if (Strings.isNullOrEmpty(url)) {
            // The two trailing arguments are passed as empty strings.
            startActivity(IntentHelper.getImageIntent(getActivity(), imageUrl, "", ""));
        } else {
            startActivity(IntentHelper.getWebIntent(url));
        }
    }
}
