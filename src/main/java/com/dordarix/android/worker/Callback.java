/*
 * Receives a cover name once its image task ends; ImageWorker uses it to drop that name from its
 * pending list.
 */
package com.dordarix.android.worker;

public interface Callback {
    void onComplete(String coverName);
}
