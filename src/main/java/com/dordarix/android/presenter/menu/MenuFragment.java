/*
 * Runs the menu screen's search and navigation. onFragmentViewCreated sets up two lists. On the
 * keyboard's search action, search sends the trimmed query on the RxWorker executor and fills the
 * post and tag adapters and their labels on the main thread. Taps come back through this class as
 * the adapters' OnItemClick: a post opens the reader with the ids of all found posts, a tag opens
 * its results, and each of the four menu entries asks the host to add a fragment by tag.
 * createRevealAnimator drives both the opening reveal and prepareUnrevealAnimator.
 */
package com.dordarix.android.presenter.menu;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dordarix.android.R;
import com.dordarix.android.adapter.SearchAdapter;
import com.dordarix.android.adapter.SearchTagsAdapter;
import com.dordarix.android.api.ApiErrorHandler;
import com.dordarix.android.api.ApiService;
import com.dordarix.android.api.model.Post;
import com.dordarix.android.api.model.ResponseSearch;
import com.dordarix.android.api.model.SearchQuery;
import com.dordarix.android.api.model.Tag;
import com.dordarix.android.helper.IntentHelper;
import com.dordarix.android.helper.KeyboardHelper;
import com.dordarix.android.helper.OnMenuSelectedListener;
import com.dordarix.android.helper.SnackbarHelper;
import com.dordarix.android.helper.Util;
import com.dordarix.android.presenter.BaseFragment;
import com.dordarix.android.presenter.news.NewsActivity;
import com.dordarix.android.presenter.single_news.SingleNewsActivity;
import com.dordarix.android.worker.RxWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The menu over the news screen: entries that open the other screens through the host's
 * OnMenuSelectedListener, and a search (POST /search) whose posts open in the reader and whose
 * tags open their posts. On Lollipop and later it grows in a circle from the action button, and
 * NewsActivity shrinks it back with prepareUnrevealAnimator before popping it.
 */
public class MenuFragment extends BaseFragment implements SearchAdapter.OnItemClick, SearchTagsAdapter.OnItemClick {

    public static final String TAG = "menu_fragment";

    @InjectView(R.id.menu_search_input)
    EditText mSearchInput;

    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @InjectView(R.id.menu_search_results)
    View mSearchResults;

    @InjectView(R.id.menu_search_tags_label)
    TextView mTagsLabel;

    @InjectView(R.id.menu_search_tags)
    RecyclerView mTagsView;

    @InjectView(R.id.menu_search_posts_label)
    TextView mPostsLabel;

    @InjectView(R.id.menu_search_posts)
    RecyclerView mPostsView;

    @Inject
    ApiService mApi;

    @Inject
    RxWorker mRxWorker;

    private SearchAdapter mPostsAdapter;
    private SearchTagsAdapter mTagsAdapter;
    /**
     * The last search's posts, kept so itemClicked can turn a row position into the id list; empty
     * until a search succeeds.
     */
    private List<Post> mPosts = Collections.emptyList();

    public static Fragment newInstance() {
        return new MenuFragment();
    }

    /**
     * The menu is a passing overlay, so it carries no footer ad.
     */
    @Override
    protected boolean hasFooterAd() {
        return false;
    }

    @Override
    protected List<Object> getModules() {
        List<Object> list = super.getModules();
        // Adds the menu's module to the ones BaseFragment supplies.
        list.add(new MenuFragmentModule(this));
        return list;
    }

    @Override
    public View onCreateSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returned unattached; the container only provides layout parameters.
        return inflater.inflate(R.layout.menu_fragment, container, false);
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        // New adapters are made each time the view is created, with this fragment as their click
        // listener.
        mPostsAdapter = new SearchAdapter(getActivity(), this);
        mTagsAdapter = new SearchTagsAdapter(getActivity(), this);
        initList(mPostsView, mPostsAdapter);
        initList(mTagsView, mTagsAdapter);
        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search and returns true to consume it;
                // other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        // Before Lollipop the menu simply appears, with no reveal.
        if (Util.isLollipop()) {
            // The reveal can start only once the view is attached and measured.
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removed first so the reveal runs once, not on every later layout change.
                    v.removeOnLayoutChangeListener(this);
                    createRevealAnimator(v, false).start();
                }
            });
        }
    }

    private void initList(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        // Both lists sit in one scroll view and show all their rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A circle centred on the action button, growing to cover the menu or shrinking to nothing.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private Animator createRevealAnimator(View view, boolean unreveal) {
        // The host must be NewsActivity; any other activity makes this cast throw.
        View actionBtn = ((NewsActivity) getActivity()).getActionBtn();
        // The button's centre in its parent's coordinates, used as the reveal's centre in the menu
        // view.
        int centerX = actionBtn.getLeft() + actionBtn.getWidth() / 2;
        int centerY = actionBtn.getTop() + actionBtn.getHeight() / 2;
        // The distance from the centre to the farthest corner, so the circle covers the whole
        // view: for a 1080 by 1920 view centred at (980, 100) it is hypot(980, 1820), about 2067.
        float radius = (float) Math.hypot(Math.max(centerX, view.getWidth() - centerX),
                Math.max(centerY, view.getHeight() - centerY));
        // A reveal grows from 0 to that radius; an unreveal runs the other way.
        return ViewAnimationUtils.createCircularReveal(view, centerX, centerY,
                unreveal ? radius : 0, unreveal ? 0 : radius);
    }

    public Animator prepareUnrevealAnimator() {
        // The fragment's view must exist, since getView goes straight to the animator.
        return createRevealAnimator(getView(), true);
    }

    /**
     * Keeps the shrunk menu from showing again between the end of the animation and the pop.
     */
    public void hideView() {
        getView().setVisibility(View.INVISIBLE);
    }

    private void search(String query) {
        // The caller has already trimmed, so blank input does nothing and leaves the old results
        // showing.
        if (TextUtils.isEmpty(query)) {
            return;
        }
        // The keyboard is hidden first so it does not cover the results.
        new KeyboardHelper(getActivity()).hideKeyboard(mSearchInput);
        mProgressBar.setVisibility(View.VISIBLE);
        // The request runs on the worker's executor and reports on the main thread; bindLifecycle
        // ties delivery to the fragment's lifecycle through lifecycleMainObservable.
        mApi.search(new SearchQuery(query))
                .subscribeOn(mRxWorker.executor())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleMainObservable().<ResponseSearch>bindLifecycle())
                .subscribe(new Observer<ResponseSearch>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the progress bar hides and the snackbar shows the message
                        // ApiErrorHandler builds from the error; earlier results stay as they
                        // were.
                        handleError(e);
                        mProgressBar.setVisibility(View.GONE);
                        SnackbarHelper.showErrorSnackbar(ApiErrorHandler.handleRxApiError(e, getResources()), getView());
                    }

                    @Override
                    public void onNext(ResponseSearch response) {
                        mProgressBar.setVisibility(View.GONE);
                        // Null lists in the response become empty ones, so the adapters and
                        // itemClicked never see null.
                        mPosts = response.posts == null ? Collections.<Post>emptyList() : response.posts;
                        mPostsAdapter.bindAdapter(mPosts);
                        mTagsAdapter.bindAdapter(response.tags == null ? Collections.<Tag>emptyList() : response.tags);
                        // The labels show the response's count fields, not the sizes of the lists
                        // bound above.
                        mPostsLabel.setText(getString(R.string.menu_search_posts_fmt, response.postsNumber));
                        mTagsLabel.setText(getString(R.string.menu_search_tags_fmt, response.tagNumber));
                        mSearchResults.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * A found post opens in the reader, which pages over all the posts found.
     */
    @Override
    public void itemClicked(int position) {
        // mPosts is exactly the list bound to mPostsAdapter, so position indexes the same post in
        // ids; for example, a tap on the third of five rows sends all five ids with position 2.
        ArrayList<String> ids = new ArrayList<>();
        for (Post post : mPosts) {
            ids.add(post.id);
        }
        Intent intent = new Intent(getActivity(), SingleNewsActivity.class);
        intent.putStringArrayListExtra("extra_guid_array", ids);
        intent.putExtra("extra_current_position", position);
        startActivity(intent);
    }

    @Override
    public void itemClicked(Tag tag) {
        // Over this screen, as an article's tag opens, so Back shows the menu as it was.
        startActivity(IntentHelper.getTagResultIntent(getActivity(), tag.id, tag.name));
    }

    @OnClick(R.id.menu_popular_tags)
    public void onPopularTagsClick() {
        // Each entry passes a fixed tag string; what it opens is up to the host's onAddFragment.
        getListener().onAddFragment("popular_tag_fragment");
    }

    @OnClick(R.id.menu_settings)
    public void onSettingsClick() {
        getListener().onAddFragment("settings_fragment_tag");
    }

    @OnClick(R.id.menu_share)
    public void onShareClick() {
        getListener().onAddFragment("share_fragment");
    }

    @OnClick(R.id.menu_tips)
    public void onTipsClick() {
        getListener().onAddFragment("tips_fragment");
    }

    private OnMenuSelectedListener getListener() {
        // The host activity must implement OnMenuSelectedListener, or this cast throws.
        return (OnMenuSelectedListener) getActivity();
    }
}
