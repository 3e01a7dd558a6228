/*
 * Decides whether a list laid out by a linear layout manager is near enough its end to load more,
 * and returns false while either end of the visible range is unknown.
 */
package com.dordarix.android.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import javax.annotation.Nonnull;

public class LoadMoreHelper {
    public static boolean isNeedLoadMore(@Nonnull LinearLayoutManager layoutManager,
                                       @Nonnull RecyclerView.Adapter<?> adapter) {
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
            return false;
        }

        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (lastVisibleItemPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        int countsOnPage = lastVisibleItemPosition - firstVisibleItemPosition;

        // countsOnPage is one less than the visible count; for example, first 10 and last 14 give
        // 4, and 14 + 4 + 2 = 20, so a 20-item adapter returns true.
        return (lastVisibleItemPosition + countsOnPage + 2) >= adapter.getItemCount();
    }
}
