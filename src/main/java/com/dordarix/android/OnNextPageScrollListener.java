/*
 * Callbacks to show or hide an action button and change page.
 */
package com.dordarix.android;

public interface OnNextPageScrollListener {

    void showActionButton();

    void hideActionButton();

    void moveToNextPage();

    void moveToPrevPage();

}
