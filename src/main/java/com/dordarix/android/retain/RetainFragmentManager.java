/*
 * Stores and fetches objects across Activity recreation by keeping each in a retained, view-less
 * RetainFragment registered under a tag in the given FragmentManager. String overloads use the tag
 * as given. Object overloads derive the tag from the object's class, so all instances of one class
 * share one slot.
 */
package com.dordarix.android.retain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

public class RetainFragmentManager {

    @NonNull
    private final static String RETAIN_FRAGMENT_TAG = "retain_fragment";


    @Nullable
    @SuppressWarnings("unchecked")
    private static <T> RetainFragment<T> getInstance(@NonNull FragmentManager fragmentManager, String tag) {
        // The cast is unchecked: a tag held by another fragment type fails with ClassCastException
        // here, and a different T fails later where the caller uses the value.
        return (RetainFragment<T>) fragmentManager.findFragmentByTag(tag);
    }

    @Nullable
    public static <T> T getObject(@NonNull String tag, @NonNull FragmentManager fragmentManager) {
        final RetainFragment<T> retainFragment = getInstance(fragmentManager, tag);
        return retainFragment == null ? null : retainFragment.getObject();
    }


    @Nullable
    public static <T> T getObject(@NonNull Object tag, @NonNull FragmentManager fragmentManager) {
        return getObject(getTag(tag), fragmentManager);
    }


    public static <T> void setObject(@NonNull Object tag, @NonNull FragmentManager fragmentManager, @Nullable T object) {
        setObject(getTag(tag), fragmentManager, object);
    }

    public static <T> void setObject(@NonNull String tag, @NonNull FragmentManager fragmentManager, @Nullable T object) {
        RetainFragment<T> retainFragment = getInstance(fragmentManager, tag);
        // The first set for a tag creates and adds the fragment; later sets reuse it and replace
        // the stored value, and passing null clears it.
        if (retainFragment == null) {
            retainFragment = RetainFragment.newInstance();
            fragmentManager.beginTransaction().add(retainFragment, tag).commit();
        }
        retainFragment.setObject(object);

    }

    @NonNull
    private static String getTag(@NonNull Object object) {
        // Example: a key of class com.example.Foo gives the tag retain_fragmentcom.example.Foo.
        // Anonymous and local classes have no canonical name, so they all end in null.
        return RETAIN_FRAGMENT_TAG + object.getClass().getCanonicalName();
    }
}
