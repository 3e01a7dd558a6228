/*
 * Builds its own view holder through the list's adapter, binds it to the nearest pinned row, sizes
 * it to the list width and draws it over the children after they are drawn. The holder and the
 * position it was bound to persist across frames. A rebind happens only when the header row, its
 * view type or the list width changes.
 */
package com.dordarix.android.view;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the nearest pinned row at or above the first visible row over the top of the list. The
 * next pinned row pushes it up as it arrives. Works only with adapters that implement
 * {@link PinnedHeaderAdapter}; any other adapter gets no header.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * View types for which this returns true are treated as section headers.
     */
    public interface PinnedHeaderAdapter {
        boolean isPinnedViewType(int viewType);
    }

    private RecyclerView.ViewHolder mHeader;
    private int mHeaderPosition = RecyclerView.NO_POSITION;

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (!(adapter instanceof PinnedHeaderAdapter) || parent.getChildCount() == 0) {
            return;
        }
        PinnedHeaderAdapter pinnedAdapter = (PinnedHeaderAdapter) adapter;
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        int headerPosition = RecyclerView.NO_POSITION;
        // Example: first visible row 7, pinned rows 3 and 5, so the scan finds 5. If the first
        // child has no adapter position (-1), the loop does not run and no header is drawn.
        for (int i = Math.min(first, adapter.getItemCount() - 1); i >= 0; i--) {
            if (pinnedAdapter.isPinnedViewType(adapter.getItemViewType(i))) {
                headerPosition = i;
                break;
            }
        }
        if (headerPosition == RecyclerView.NO_POSITION) {
            return;
        }
        View header = getHeader(parent, adapter, headerPosition);

        // The next pinned row below the top one pushes the drawn header up.
        int offset = 0;
        // Starts at 1 because child 0 is the row the header covers.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION
                    && pinnedAdapter.isPinnedViewType(adapter.getItemViewType(position))) {
                // Example: the next pinned row's top is 40 and the header is 60 high, so the
                // offset is -20 and the header moves up 20 px. Once that top is 60 or more, the
                // offset stays 0.
                offset = Math.min(0, child.getTop() - header.getHeight());
                break;
            }
        }
        c.save();
        c.translate(0, offset);
        header.draw(c);
        c.restore();
    }

    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
        int viewType = adapter.getItemViewType(position);
        // A new holder is needed when the view type changes. Clearing the position forces the bind
        // below.
        if (mHeader == null || mHeader.getItemViewType() != viewType) {
            mHeader = adapter.createViewHolder(parent, viewType);
            mHeaderPosition = RecyclerView.NO_POSITION;
        }
        View header = mHeader.itemView;
        // A change of list width, as on rotation, also calls for a new measure.
        if (mHeaderPosition != position || header.getWidth() != parent.getWidth()) {
            adapter.bindViewHolder(mHeader, position);
            mHeaderPosition = position;
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            // A fixed height in the layout params is kept. Any other height lets the header take
            // its content's height.
            int heightSpec = lp != null && lp.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                    heightSpec);
            // Laid out at the origin. The canvas translation in onDrawOver places it.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        return header;
    }
}
