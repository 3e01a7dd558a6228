// Stand-in for com.appunite.detector's ChangesDetector: compares each new list with the previous one and reports the differences to an adapter.
package com.appunite.detector;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a copy of the last list it was given (as H snapshots made by the Detector), so the caller
 * may change its own list in place between calls.
 *
 * @param <T> the list item
 * @param <H> what is kept of an item for the next comparison
 */
public class ChangesDetector<T, H> {

    /** Turns an item into its snapshot and compares snapshots. */
    public interface Detector<T, H> {
        H apply(T item);

        /** True when both are the same entry. */
        boolean matches(H previous, H next);

        /** True when an entry that matches also shows the same content. */
        boolean same(H previous, H next);
    }

    /** The notifications of RecyclerView.Adapter, which an adapter gets by inheritance. */
    public interface ChangesAdapter {
        void notifyItemRangeInserted(int positionStart, int itemCount);

        void notifyItemRangeRemoved(int positionStart, int itemCount);

        void notifyItemRangeChanged(int positionStart, int itemCount);

        void notifyItemMoved(int fromPosition, int toPosition);

        void notifyDataSetChanged();
    }

    private final Detector<T, H> detector;
    private List<H> items = new ArrayList<>();

    public ChangesDetector(Detector<T, H> detector) {
        this.detector = detector;
    }

    /**
     * Tells the adapter how the list changed since the previous call (the first call inserts
     * everything). Each notification applies to the list as left by the ones before it. With
     * force the adapter only gets notifyDataSetChanged.
     */
    public void newData(ChangesAdapter adapter, List<T> values, boolean force) {
        final List<H> next = new ArrayList<>(values.size());
        for (T value : values) {
            next.add(detector.apply(value));
        }
        final List<H> current = items;
        items = next;
        if (force) {
            adapter.notifyDataSetChanged();
            return;
        }

        // current is turned into next step by step, each step reported.
        final Notifier notifier = new Notifier(adapter);
        for (int i = 0; i < next.size(); i++) {
            while (i < current.size() && indexOfMatch(next, i, current.get(i)) < 0) {
                current.remove(i);
                notifier.removed(i, 1);
            }
            final H item = next.get(i);
            final int found = indexOfMatch(current, i, item);
            if (found < 0) {
                current.add(i, item);
                notifier.inserted(i);
                continue;
            }
            if (found != i) {
                current.add(i, current.remove(found));
                notifier.moved(found, i);
            }
            if (!detector.same(current.get(i), item)) {
                notifier.changed(i);
            }
        }
        if (current.size() > next.size()) {
            notifier.removed(next.size(), current.size() - next.size());
        }
        notifier.flush();
    }

    /** Index of the first entry at or after from that matches item, or -1. */
    private int indexOfMatch(List<H> list, int from, H item) {
        for (int i = from; i < list.size(); i++) {
            if (detector.matches(list.get(i), item)) {
                return i;
            }
        }
        return -1;
    }

    /** Joins neighbouring notifications of one kind into a range. */
    private static final class Notifier {
        private static final int NONE = 0, INSERTED = 1, REMOVED = 2, CHANGED = 3;

        private final ChangesAdapter adapter;
        private int kind = NONE;
        private int start;
        private int count;

        Notifier(ChangesAdapter adapter) {
            this.adapter = adapter;
        }

        void inserted(int position) {
            add(INSERTED, position, 1, position == start + count);
        }

        void removed(int position, int itemCount) {
            add(REMOVED, position, itemCount, position == start);
        }

        void changed(int position) {
            add(CHANGED, position, 1, position == start + count);
        }

        void moved(int from, int to) {
            flush();
            adapter.notifyItemMoved(from, to);
        }

        private void add(int newKind, int position, int itemCount, boolean adjacent) {
            if (kind == newKind && adjacent) {
                count += itemCount;
                return;
            }
            flush();
            kind = newKind;
            start = position;
            count = itemCount;
        }

        void flush() {
            if (kind == INSERTED) {
                adapter.notifyItemRangeInserted(start, count);
            } else if (kind == REMOVED) {
                adapter.notifyItemRangeRemoved(start, count);
            } else if (kind == CHANGED) {
                adapter.notifyItemRangeChanged(start, count);
            }
            kind = NONE;
        }
    }
}
