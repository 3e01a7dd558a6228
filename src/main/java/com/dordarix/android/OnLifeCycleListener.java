/*
 * Receives MainApplication's debounced foreground (false) or background (true) state.
 */
package com.dordarix.android;

public interface OnLifeCycleListener {
    void onLifeCycleChange(boolean isBackground);
}
