/*
 * Lets Dagger build an ImageWorker by calling its no-argument constructor directly, since the
 * class has no injected fields or constructor parameters to resolve first.
 */
package com.dordarix.android.worker;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * ImageWorker$$InjectAdapter
 * Generated for dagger.
 */
public final class ImageWorker$$InjectAdapter extends Binding<ImageWorker> implements Provider<ImageWorker> {

    public ImageWorker$$InjectAdapter() {
        // The true flag marks the binding as a singleton, which matches the Singleton annotation
        // on ImageWorker.
        super("com.dordarix.android.worker.ImageWorker", "members/com.dordarix.android.worker.ImageWorker", true, ImageWorker.class);
    }

    @Override
    public ImageWorker get() {
        ImageWorker result = new ImageWorker();
        return result;
    }
}
