/*
 * Loads cover images on a fixed pool of three threads and ignores any request whose cover name is
 * already queued or loading. submit records the name in a synchronized list, then queues an
 * ImageTask that calls back onComplete with this worker as the Callback. onComplete removes the
 * name, so the same cover can be requested again once its task ends.
 */
package com.dordarix.android.worker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ImageWorker implements Callback {

    private static final int THREAD_POOL = 3;

    private final ExecutorService mExecutor;
    private List<String> mTaskList;

    @Inject
    public ImageWorker() {
        mExecutor = Executors.newFixedThreadPool(THREAD_POOL);
        mTaskList = Collections.synchronizedList(new ArrayList<String>());
    }

    public void submit(Runnable runnable, final String coverName) {
        // Skip covers that are already queued or loading
        if (!isWaiting(coverName)) {
            Runnable imageTask = new ImageTask(runnable, this, coverName);
            addTask(coverName);
            mExecutor.submit(imageTask);
        }
    }

    private boolean isWaiting(String coverName) {
        return mTaskList.indexOf(coverName) != -1;
    }

    private void addTask(String coverName) {
        mTaskList.add(coverName);
    }

    private void removeTask(String coverName) {
        // With a String argument, remove takes the Object overload, so it drops the first matching
        // name rather than an element at an index.
        mTaskList.remove(coverName);
    }

    @Override
    public void onComplete(String coverName) {
        removeTask(coverName);
    }
}
