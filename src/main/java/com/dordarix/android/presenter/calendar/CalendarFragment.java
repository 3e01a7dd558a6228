/*
 * Shows the post archive as a three-column grid: a header, then year rows, then month cells that
 * hold post counts. Each onResume subscribes to ApiService.archives on the RxWorker executor and
 * delivers results on the main thread, and onPause ends that subscription. onNext turns the
 * response into a flat item list, drops months with no posts and hands the list to the injected
 * CalendarAdapter. Tapping a month opens its archive.
 */
package com.dordarix.android.presenter.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.InjectView;

import com.dordarix.android.R;
import com.dordarix.android.adapter.CalendarAdapter;
import com.dordarix.android.api.ApiService;
import com.dordarix.android.api.model.Archive;
import com.dordarix.android.api.model.CalendarItem;
import com.dordarix.android.api.model.ResponseArchive;
import com.dordarix.android.helper.IntentHelper;
import com.dordarix.android.presenter.BaseFragment;
import com.dordarix.android.worker.RxWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

public class CalendarFragment extends BaseFragment implements Observer<ResponseArchive>, CalendarAdapter.OnItemClick {

    public static final String TAG = "calendar_tag";

    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @InjectView(R.id.error_view)
    LinearLayout mErrorView;

    @Inject
    LayoutInflater mLayoutInflater;

    @Inject
    ApiService mApi;

    @Inject
    RxWorker mRxWorker;

    /**
     * Starts as an empty subscription, so onPause never finds null even when no request was made.
     */
    private Subscription mSubscription = Subscriptions.empty();

    @Inject
    CalendarAdapter adapter;
    /**
     * The span lookup reads this list by adapter position, so the list is refilled in place and
     * never replaced.
     */
    private List<CalendarItem> mItems = new ArrayList<>();

    public static Fragment newInstance() {
        return new CalendarFragment();
    }

    @Override
    public View onCreateSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mLayoutInflater.inflate(R.layout.calendar_fragment, container, false);
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        mRecyclerView.setHasFixedSize(false);
        // Year and header rows span all 3 columns, and each month takes 1, so months fill rows of
        // three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                CalendarItem calendarItem = mItems.get(position);
                return (calendarItem instanceof CalendarItem.YearItem || calendarItem instanceof CalendarItem.HeaderItem) ? 3 : 1;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void itemClicked(CalendarItem calendarItem) {
        if (calendarItem instanceof CalendarItem.MonthItem) {
            // Only month cells open an archive; header and year rows do nothing.
            startActivity(IntentHelper.getArchiveIntent(getActivity(), (CalendarItem.MonthItem) calendarItem));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new request is made on every resume. Results must reach onNext and onError on the main
        // thread, because those methods touch views.
        mSubscription = mApi.archives()
                .subscribeOn(mRxWorker.executor())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        handleError(throwable);
        mProgressBar.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNext(ResponseArchive responseArchive) {
        // The first archive entry in the response is handled as the current year, and every later
        // entry as a past year.
        boolean isCurrentYear = true;
        List<CalendarItem> tempItems = new ArrayList<>();
        tempItems.clear();
        tempItems.add(new CalendarItem.HeaderItem());
        // iterates to each year
        for (Archive archive : responseArchive.archives) {
            ArrayList<CalendarItem.MonthItem> temp = new ArrayList<>();
            if (!isCurrentYear) {
                tempItems.add(new CalendarItem.YearItem(String.valueOf(archive.year)));
                // initialize all months in a year and map them to a reversed index
                // DECEMBER - JANUARY ...
                for (int i = 0; i < 12; i++) {
                    // Index i holds month 11 - i in 0-based form, so index 0 is MonthItem(11) and
                    // index 11 is MonthItem(0).
                    CalendarItem.MonthItem monthItem = new CalendarItem.MonthItem(11 - i);
                    temp.add(monthItem);
                }
                // mark, based on the archive result, the month that have posts
                for (Archive.ArchiveMonth month : archive.months) {
                    // month.month is 1-based: month 12 maps to index 12 - 12 = 0, which holds
                    // MonthItem(11), and month 1 maps to index 11. A value outside 1..12 throws
                    // IndexOutOfBoundsException, and a repeated month overwrites the earlier id
                    // and count.
                    temp.get(12 - (month.month)).setId(month.id).setCount(month.count);
                }
            } else {
                ArrayList<CalendarItem.MonthItem> currentMonthList = new ArrayList<>();
                for (Archive.ArchiveMonth month : archive.months) {
                    // mark, based on the archive result, the month that have posts
                    CalendarItem.MonthItem monthItem = new CalendarItem.MonthItem(month.month - 1);
                    monthItem.setId(month.id).setCount(month.count);
                    currentMonthList.add(monthItem);
                }
                isCurrentYear = false;
                Collections.reverse(currentMonthList);
                temp.addAll(currentMonthList);
            }
            // add post months into the temporary list
            tempItems.addAll(temp);
        }
        // clear and re-initialize the real list
        mItems.clear();
        // add only the MonthItem that have posts counts and add the years since it dynamically grows
        for (CalendarItem item : tempItems) {
            // Month cells with count 0 are dropped, but a YearItem stays even when none of its
            // months remain.
            if (item instanceof CalendarItem.MonthItem && ((CalendarItem.MonthItem) item).getCount() == 0) continue;
            mItems.add(item);
        }
        adapter.bindAdapter(mItems);
        // Hides the progress bar and also any error view left by an earlier failed request.
        mProgressBar.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    protected List<Object> getModules() {
        List<Object> list = super.getModules();
        list.add(new CalendarFragmentModule(this));
        return list;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending response from reaching the views once the fragment is paused; the next
        // onResume requests again.
        mSubscription.unsubscribe();
    }
}
