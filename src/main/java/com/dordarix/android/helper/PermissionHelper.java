package com.dordarix.android.helper;

import android.content.pm.PackageManager;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * Runtime permission checks for one activity. The result of a request arrives in that activity's
 * onRequestPermissionsResult with the request code passed here.
 */
public class PermissionHelper {

    private final FragmentActivity mActivity;

    public PermissionHelper(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * Returns true when every permission is already granted. Otherwise it asks for the missing
     * ones and returns false; when the user has denied them before, the rationale is shown first
     * in a snackbar on view, whose action makes the request.
     */
    public boolean checkPermissions(final int requestCode, View view, @StringRes int rationaleRes,
                                    final String... permissions) {
        boolean granted = true;
        boolean showRationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
            }
        }
        if (granted) {
            return true;
        }
        if (showRationale) {
            Snackbar.make(view, rationaleRes, Snackbar.LENGTH_LONG)
                    .setAction(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityCompat.requestPermissions(mActivity, permissions, requestCode);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(mActivity, permissions, requestCode);
        }
        return false;
    }
}
