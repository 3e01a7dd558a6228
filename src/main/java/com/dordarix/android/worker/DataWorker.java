/*
 * Runs submitted Runnables one at a time, in submission order, on a single background thread that
 * the app shares through one injected instance.
 */
package com.dordarix.android.worker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DataWorker {

    private final ExecutorService mExecutor;

    @Inject
    public DataWorker() {
        mExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * The returned Future lets a caller wait for the task or cancel it.
     */
    public Future<?> submit(Runnable runnable) {
        return mExecutor.submit(runnable);
    }
}
