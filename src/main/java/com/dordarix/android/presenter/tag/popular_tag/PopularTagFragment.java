/*
 * Shows a list of tags: the view is built with a fixed most-viewed entry at position 0, then one
 * request through ApiService adds the server's tags after it. The fragment is itself the Observer
 * of that request, so onNext and onError update the list, the progress bar and the error view.
 * mTags is the one list the adapter shows and the one onItemClick reads by position, so the two
 * must stay in the same order.
 */
package com.dordarix.android.presenter.tag.popular_tag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.InjectView;

import com.dordarix.android.R;
import com.dordarix.android.adapter.TagAdapter;
import com.dordarix.android.api.ApiService;
import com.dordarix.android.api.model.ResponseTags;
import com.dordarix.android.api.model.Tag;
import com.dordarix.android.helper.OnMenuSelectedListener;
import com.dordarix.android.presenter.BaseFragment;
import com.dordarix.android.worker.RxWorker;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The tags of GET /tags after a first "most viewed" entry, whose id TagsDao maps to the most
 * viewed posts. A tap opens the tag's posts through the host's OnMenuSelectedListener.
 */
public class PopularTagFragment extends BaseFragment implements TagAdapter.OnClickListener, Observer<ResponseTags> {

    public static final String TAG = "popular_tag_fragment";
    /**
     * Id of the local first entry. A tap passes this Tag on to the host like any server tag.
     */
    private static final String MOST_VIEWED_ID = "most_viewed";

    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @InjectView(R.id.error_view)
    View mErrorView;

    @Inject
    ApiService mApi;

    @Inject
    RxWorker mRxWorker;

    private TagAdapter mAdapter;
    private List<Tag> mTags;

    public static Fragment newInstance() {
        return new PopularTagFragment();
    }

    @Override
    protected List<Object> getModules() {
        List<Object> list = super.getModules();
        list.add(new PopularTagFragmentModule(this));
        return list;
    }

    @Override
    public View onCreateSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.popular_tag_fragment, container, false);
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        Tag mostViewed = new Tag();
        mostViewed.id = MOST_VIEWED_ID;
        mostViewed.name = getString(R.string.popular_tags_most_viewed);
        mTags = new ArrayList<>();
        mTags.add(mostViewed);
        // The adapter reports a tapped row's position to onItemClick, which uses it directly as an
        // index into mTags.
        mAdapter = new TagAdapter(getActivity(), this);
        mAdapter.bindAdapter(mTags);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);

        // The request runs on RxWorker's scheduler, and its results come back on the main thread,
        // where onNext and onError touch views. It is sent once each time the view is created.
        mApi.tags()
                .subscribeOn(mRxWorker.executor())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleMainObservable().<ResponseTags>bindLifecycle())
                .subscribe(this);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // The most-viewed entry bound earlier stays in the list; only the progress bar gives way
        // to the error view.
        handleError(e);
        mProgressBar.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNext(ResponseTags responseTags) {
        // A response without tags still rebinds and hides the progress bar, which leaves just the
        // most-viewed entry.
        if (responseTags.tags != null) {
            mTags.addAll(responseTags.tags);
        }
        mAdapter.bindAdapter(mTags);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * The host activity must implement OnMenuSelectedListener, or this cast throws
     * ClassCastException.
     */
    @Override
    public void onItemClick(int position) {
        ((OnMenuSelectedListener) getActivity()).onOpenTagFragment(mTags.get(position));
    }
}
