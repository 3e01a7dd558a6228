package com.dordarix.android.worker;

/**
 * Pairs a runnable with a completion callback keyed by cover name.
 */
public class ImageTask implements Runnable {

    private final Runnable mTask;
    private final Callback mCallback;
    private final String mCoverName;

    public ImageTask(Runnable runnable, Callback callback, String coverName) {
        mTask = runnable;
        mCallback = callback;
        mCoverName = coverName;
    }

    @Override
    public void run() {
        // The callback runs after the task, on the same pool thread, so the cover stays listed
        // while it loads; it runs even when the task throws.
        try {
            mTask.run();
        } finally {
            mCallback.onComplete(mCoverName);
        }
    }
}
