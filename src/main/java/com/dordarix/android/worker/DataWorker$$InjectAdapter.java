/*
 * Lets Dagger build a DataWorker by calling its no-argument constructor directly, since the class
 * has no injected fields or constructor parameters to resolve first.
 */
package com.dordarix.android.worker;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * DataWorker$$InjectAdapter
 * Generated for dagger.
 */
public final class DataWorker$$InjectAdapter extends Binding<DataWorker> implements Provider<DataWorker> {

    public DataWorker$$InjectAdapter() {
        // The true flag marks the binding as a singleton, which matches the Singleton annotation
        // on DataWorker.
        super("com.dordarix.android.worker.DataWorker", "members/com.dordarix.android.worker.DataWorker", true, DataWorker.class);
    }

    @Override
    public DataWorker get() {
        DataWorker result = new DataWorker();
        return result;
    }
}
