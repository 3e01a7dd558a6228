/*
 * Hosts the calendar screen in a container activity. It adds a CalendarActivityModule tied to
 * itself to the inherited modules and supplies a new CalendarFragment under CalendarFragment.TAG.
 */
package com.dordarix.android.presenter.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dordarix.android.presenter.BaseContainerActivity;

import java.util.List;

public class CalendarActivity extends BaseContainerActivity {

    @Override
    protected List<Object> getModules() {
        List<Object> list = super.getModules();
        list.add(new CalendarActivityModule(this));
        return list;
    }

    @Override
    protected String getFragmentTag() {
        return CalendarFragment.TAG;
    }

    @Override
    protected Fragment getFragment(Bundle args) {
        // args is ignored; every call builds a fresh fragment.
        return CalendarFragment.newInstance();
    }
}
