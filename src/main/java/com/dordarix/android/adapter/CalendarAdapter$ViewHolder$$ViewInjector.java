/*
 * Binds the shared name field; findOptionalView yields null when the layout lacks
 * calendar_item_name, so the field may be null and callers must check it.
 */
package com.dordarix.android.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dordarix.android.R;
import com.dordarix.android.view.text_view.MerriweatherRegularTextView;

public class CalendarAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CalendarAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.calendar_item_name);
    target.mCalendarItemName = (MerriweatherRegularTextView) view;
  }

  public static void reset(CalendarAdapter.ViewHolder target) {
    target.mCalendarItemName = null;
  }
}
