/*
 * RecyclerView adapter for a calendar list of one optional header row, year rows and month rows.
 * bindAdapter() replaces the items, getItemViewType() picks one of three layouts and holder
 * classes, and onBindViewHolder() styles the header, shows or dims a month's count, and sets the
 * name where the layout has one. Taps on a month row reach the OnItemClick passed to the
 * constructor, carrying that row's item.
 */
package com.dordarix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.dordarix.android.R;
import com.dordarix.android.api.model.CalendarItem;
import com.dordarix.android.helper.Util;
import com.dordarix.android.view.text_view.MerriweatherBoldTextView;
import com.dordarix.android.view.text_view.MerriweatherRegularTextView;
import com.dordarix.android.view.text_view.OpenSansLightTextView;

import java.util.ArrayList;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType() and matched in onCreateViewHolder().
     */
    private static final int YEAR_TYPE = 0;
    private static final int MONTH_TYPE = 1;
    private static final int HEADER_TYPE = 2;

    private final Context mContext;
    private final LayoutInflater mInflater;
    List<CalendarItem> mList = new ArrayList<>();
    private OnItemClick onItemClick;

    public CalendarAdapter(Activity activity, OnItemClick onItemClick) {
        this.mContext = activity;
        this.onItemClick = onItemClick;
        this.mInflater = activity.getLayoutInflater();
    }

    /**
     * Copies the element references into the adapter's own list, so later changes to the caller's
     * list do not show until the next call; every row is then redrawn.
     */
    public void bindAdapter(List<CalendarItem> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null for a viewType outside the three constants; getItemViewType() only returns
        // those.
        ViewHolder holder = null;
        switch (viewType) {
            case YEAR_TYPE:
                // Inflated against the parent for its layout params but not attached, since
                // RecyclerView adds the view itself.
                View yearConvertView = mInflater.inflate(R.layout.calendar_year_item, viewGroup, false);
                holder = new ViewHolder(yearConvertView);
                break;
            case MONTH_TYPE:
                View monthConvertView = mInflater.inflate(R.layout.calendar_item, viewGroup, false);
                holder = new MonthViewHolder(monthConvertView);
                break;
            case HEADER_TYPE:
                View headerConvertView = mInflater.inflate(R.layout.calendar_header, viewGroup, false);
                holder = new HeaderViewHolder(headerConvertView);
                break;
        }

        return holder;

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        CalendarItem calendarItem = mList.get(i);
        // The header typeface is applied on every bind of the header row.
        if (getItemViewType(i) == HEADER_TYPE && viewHolder instanceof CalendarAdapter.HeaderViewHolder) {
            ((HeaderViewHolder) viewHolder).mCalendarHeaderText.setTypeface(Util.getTypeface(mContext.getAssets(), "Merriweather-Bold.otf"));
        } else if (getItemViewType(i) == MONTH_TYPE) {
            if (viewHolder instanceof CalendarAdapter.MonthViewHolder) {
                // Any item typed MONTH_TYPE must be a MonthItem, or this cast throws
                // ClassCastException; that includes a HeaderItem placed anywhere but position 0.
                CalendarItem.MonthItem item = (CalendarItem.MonthItem) calendarItem;
                // Zero count hides the counter and dims the name. bind() restores both, so a
                // recycled holder does not keep the dimmed look. Either way a tap reports this month.
                if (item.getCount() == 0) {
                    ((MonthViewHolder) viewHolder).item = calendarItem;
                    ((MonthViewHolder) viewHolder).mCalendarItemCounter.setVisibility(View.INVISIBLE);
                    viewHolder.mCalendarItemName.setAlpha(0.5f);
                } else {
                    ((MonthViewHolder) viewHolder).bind(calendarItem, item);
                }
            }
        }
        // The name view is optional per layout, so the field can be null here.
        if (viewHolder.mCalendarItemName != null)
            viewHolder.mCalendarItemName.setText(calendarItem.getName());
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the ID, so an item's ID changes when rows before it are added or
        // removed.
        return i;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a HeaderItem at position 0 gives HEADER_TYPE, a YearItem at any position gives
        // YEAR_TYPE, and anything else, even a HeaderItem at position 3, gives MONTH_TYPE.
        return position == 0 && mList.get(position) instanceof CalendarItem.HeaderItem ? HEADER_TYPE : mList.get(position) instanceof CalendarItem.YearItem ? YEAR_TYPE : MONTH_TYPE;
    }

    public interface OnItemClick {
        void itemClicked(CalendarItem item);
    }

    public class MonthViewHolder extends ViewHolder {
        @InjectView(R.id.calendar_item_counter)
        OpenSansLightTextView mCalendarItemCounter;
        /**
         * Item stored by the latest bind; onClick() reports it, so a tap follows the row's current
         * data rather than its position.
         */
        private CalendarItem item;

        public MonthViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setTag(this);
        }

        public void bind(CalendarItem item, CalendarItem.MonthItem monthItem) {
            this.item = item;
            mCalendarItemName.setAlpha(1.0f);
            mCalendarItemCounter.setVisibility(View.VISIBLE);
            mCalendarItemCounter.setText(String.valueOf(monthItem.getCount()));
        }


        @OnClick(R.id.month_item)
        public void onClick() {
            onItemClick.itemClicked(item);
        }
    }

    public class HeaderViewHolder extends ViewHolder {
        @InjectView(R.id.calendar_header_text)
        MerriweatherBoldTextView mCalendarHeaderText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setTag(this);
        }
    }

    /**
     * Base holder, used as is for year rows and extended by the month and header holders; each
     * constructor binds views and tags the item view with the holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.calendar_item_name)
        @Optional
        MerriweatherRegularTextView mCalendarItemName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setTag(this);
        }
    }
}
