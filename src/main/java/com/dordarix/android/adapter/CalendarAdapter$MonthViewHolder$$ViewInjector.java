/*
 * Binds a MonthViewHolder: after the base name field, it sets the required counter view and routes
 * clicks on the month_item view to the holder's onClick() through a debouncing listener.
 */
package com.dordarix.android.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordarix.android.R;
import com.dordarix.android.view.text_view.OpenSansLightTextView;

public class CalendarAdapter$MonthViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CalendarAdapter.MonthViewHolder target, Object source) {
    CalendarAdapter$ViewHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.calendar_item_counter, "field 'mCalendarItemCounter'");
    target.mCalendarItemCounter = (OpenSansLightTextView) view;
    view = finder.findRequiredView(source, R.id.month_item, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
  }

  /**
   * Clears the fields only; the click listener set in inject stays on the view.
   */
  public static void reset(CalendarAdapter.MonthViewHolder target) {
    CalendarAdapter$ViewHolder$$ViewInjector.reset(target);
    target.mCalendarItemCounter = null;
  }
}
