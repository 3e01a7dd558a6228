/*
 * Binds a HeaderViewHolder's views: the base injector first sets the optional name field, then the
 * required header text is found and cast; reset clears both in the same order.
 */
package com.dordarix.android.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dordarix.android.R;
import com.dordarix.android.view.text_view.MerriweatherBoldTextView;

public class CalendarAdapter$HeaderViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CalendarAdapter.HeaderViewHolder target, Object source) {
    CalendarAdapter$ViewHolder$$ViewInjector.inject(finder, target, source);
    View view;
    // Throws if the view has no calendar_header_text child, naming the field in the message.
    view = finder.findRequiredView(source, R.id.calendar_header_text, "field 'mCalendarHeaderText'");
    target.mCalendarHeaderText = (MerriweatherBoldTextView) view;
  }

  public static void reset(CalendarAdapter.HeaderViewHolder target) {
    CalendarAdapter$ViewHolder$$ViewInjector.reset(target);
    target.mCalendarHeaderText = null;
  }
}
