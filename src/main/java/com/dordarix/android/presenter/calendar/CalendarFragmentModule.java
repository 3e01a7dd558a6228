/*
 * Supplies the calendar fragment's graph with an inflater and a month-grid adapter, both read from
 * the fragment's activity each time they are requested.
 */
package com.dordarix.android.presenter.calendar;

import android.view.LayoutInflater;

import com.dordarix.android.adapter.CalendarAdapter;
import com.dordarix.android.dagger.ApplicationModule;
import com.dordarix.android.dagger.FragmentModule;

import dagger.Module;
import dagger.Provides;

/**
 * The month grid's adapter, reporting clicks to the fragment, and the activity's inflater.
 */
@Module(
        addsTo = ApplicationModule.class,
        injects = CalendarFragment.class,
        includes = FragmentModule.class,
        library = true
)
public class CalendarFragmentModule {

    private final CalendarFragment mFragment;

    public CalendarFragmentModule(CalendarFragment fragment) {
        mFragment = fragment;
    }

    @Provides LayoutInflater providesLayoutInflater() {
        // The fragment must be attached to its activity when this binding is requested, because
        // getActivity is read here and not at construction.
        return mFragment.getActivity().getLayoutInflater();
    }

    @Provides CalendarAdapter provideCalendarAdapter() {
        return new CalendarAdapter(mFragment.getActivity(), mFragment);
    }
}
