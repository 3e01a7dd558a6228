/*
 * Shows and hides the soft keyboard for a given view through the InputMethodManager obtained once
 * from the injected activity context.
 */
package com.dordarix.android.helper;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.common.base.Preconditions;
import com.dordarix.android.dagger.ForActivity;

import javax.inject.Inject;

public class KeyboardHelper {
    // Members.
    private final InputMethodManager mInputMethodManager;

    // -------------------------------------------------------------------------

    @Inject
    public KeyboardHelper(@ForActivity final Context context) {
        Preconditions.checkNotNull(context);
        mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    // -------------------------------------------------------------------------

    public void hideKeyboard(View input) {
        Preconditions.checkNotNull(input);
        // The view's window token identifies which window's keyboard to close; flag 0 requests no
        // special hide behavior.
        mInputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    public void showKeyboard(View input) {
        Preconditions.checkNotNull(input);
        // SHOW_IMPLICIT marks this as a request the system may decline.
        mInputMethodManager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }
}
