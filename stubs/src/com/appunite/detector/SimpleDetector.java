// Stand-in for com.appunite.detector's SimpleDetector: a ChangesDetector.Detector for items that compare themselves.
package com.appunite.detector;

public class SimpleDetector<T extends SimpleDetector.Detectable<T>> implements ChangesDetector.Detector<T, T> {

    /** An item that can tell whether another one is the same entry, and whether its content is unchanged. */
    public interface Detectable<T> {
        /** True when item is the same entry (e.g. the same id), whatever its content. */
        boolean matches(T item);

        /** True when item, an entry that matches, also shows the same content. */
        boolean same(T item);
    }

    @Override
    public T apply(T item) {
        return item;
    }

    @Override
    public boolean matches(T previous, T next) {
        return previous.matches(next);
    }

    @Override
    public boolean same(T previous, T next) {
        return previous.same(next);
    }
}
