/*
 * Callbacks telling a listener to hide or to show.
 */
package com.dordarix.android.helper;

public interface OnScrollViewListener {
    void onHide();

    void onShow();
}
