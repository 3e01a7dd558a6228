package com.dordarix.android.helper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.dordarix.android.R;

/**
 * Asks before a link from an article body leaves the app.
 */
public class LinkDialogHelper {

    /**
     * The dialog shows the URL; the positive button opens it as a web intent, the negative one
     * only closes the dialog.
     */
    public static AlertDialog getDialog(final FragmentActivity activity, final String url) {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.link_dialog_title)
                .setMessage(url)
                .setPositiveButton(R.string.link_dialog_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(IntentHelper.getWebIntent(url));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
