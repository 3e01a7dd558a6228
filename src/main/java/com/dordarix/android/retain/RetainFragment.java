/*
 * Holds one arbitrary object in a fragment that survives Activity recreation, because
 * setRetainInstance(true) keeps the same fragment instance across configuration changes.
 */
package com.dordarix.android.retain;

import android.support.v4.app.Fragment;

public class RetainFragment<T> extends Fragment {

    private T object;

    public static <T> RetainFragment<T> newInstance() {
        final RetainFragment<T> retainFragment = new RetainFragment<>();
        retainFragment.setRetainInstance(true);
        return retainFragment;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }
}
