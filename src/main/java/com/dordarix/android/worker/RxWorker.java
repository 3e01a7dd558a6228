/*
 * Gives RxJava a single shared Scheduler backed by a fixed pool of two threads, so work placed on
 * it runs on at most two threads at once.
 */
package com.dordarix.android.worker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Scheduler;
import rx.schedulers.Schedulers;

@Singleton
public class RxWorker {

    private static final int THREAD_POOL = 2;

    private final Scheduler mExecutor;

    @Inject
    public RxWorker() {
        ExecutorService executorService = Executors.newFixedThreadPool(THREAD_POOL);
        // Schedulers.from wraps the pool so that Rx operators can run their work on its threads.
        mExecutor = Schedulers.from(executorService);
    }

    public Scheduler executor() {
        return mExecutor;
    }
}
