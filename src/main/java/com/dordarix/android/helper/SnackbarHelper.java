/*
 * Shows Snackbars on a given view. Short or long ones come from a string resource, and error ones
 * come from a plain string with an error background and accent-coloured text.
 * SnackBarErrorMessageAction wraps the error form as an RxJava Action1, so each emitted message
 * shows against the view it was built with.
 */
package com.dordarix.android.helper;

import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.dordarix.android.R;

import javax.annotation.Nonnull;

import rx.functions.Action1;

public class SnackbarHelper {
    public static void showSnackBar(View rootView, @StringRes int textId) {
        Snackbar.make(rootView, textId, Snackbar.LENGTH_SHORT).show();
    }

    public static void showLongSnackBar(View rootView, @StringRes int textId) {
        Snackbar.make(rootView, textId, Snackbar.LENGTH_LONG).show();
    }

    public static void showErrorSnackbar(@Nonnull String title, @Nonnull View view) {
        Snackbar snackbar = Snackbar.make(view, title, Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(snackbarView.getResources().
                getColor(R.color.error_snackbar));

        // The cast depends on the Snackbar layout holding a TextView with the design library id
        // snackbar_text.
        TextView textSnackBar = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textSnackBar.setTextColor(snackbarView.getResources().getColor(R.color.accent));

        snackbar.show();
    }

    public static class SnackBarErrorMessageAction implements Action1<String> {

        @Nonnull
        private View containerView;

        public SnackBarErrorMessageAction(@Nonnull View view) {
            containerView = view;
        }

        @Override
        public void call(String s) {
            SnackbarHelper.showErrorSnackbar(s, containerView);
        }

    }
}
