/*
 * Lets Dagger build an RxWorker by calling its no-argument constructor directly, since the class
 * has no injected fields or constructor parameters to resolve first.
 */
package com.dordarix.android.worker;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * RxWorker$$InjectAdapter
 * Generated for dagger.
 */
public final class RxWorker$$InjectAdapter extends Binding<RxWorker> implements Provider<RxWorker> {

    public RxWorker$$InjectAdapter() {
        // The true flag marks the binding as a singleton, which matches the Singleton annotation
        // on RxWorker.
        super("com.dordarix.android.worker.RxWorker", "members/com.dordarix.android.worker.RxWorker", true, RxWorker.class);
    }

    @Override
    public RxWorker get() {
        RxWorker result = new RxWorker();
        return result;
    }
}
