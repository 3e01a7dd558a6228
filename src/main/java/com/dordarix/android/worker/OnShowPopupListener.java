/*
 * Lets a caller ask its listener to show a popup with a title and a number.
 */
package com.dordarix.android.worker;

public interface OnShowPopupListener {
    void onShowPopup(String title, double value);
}
