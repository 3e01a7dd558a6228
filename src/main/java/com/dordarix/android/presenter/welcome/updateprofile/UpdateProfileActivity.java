package com.dordarix.android.presenter.welcome.updateprofile;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dordarix.android.R;
import com.dordarix.android.helper.SnackbarHelper;
import com.dordarix.android.presenter.BaseActivity;
import com.dordarix.android.presenter.welcome.registration.NewRegistrationFragment;

import java.util.List;

/**
 * Opened over the feed while the stored account version is below 2. It hosts the sign-up screen,
 * which sets version 2, registers the device and then opens the feed and finishes this activity.
 */
public class UpdateProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            showFirstScreen();
        }
    }

    /**
     * The sign-up alone, so Back from it closes this activity. WelcomeActivity shows its log-in
     * form instead.
     */
    protected void showFirstScreen() {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, NewRegistrationFragment.newInstance())
                .commit();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        // Request code 3 is the avatar picker's storage permission, as in NewsActivity.
        if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SnackbarHelper.showLongSnackBar(findViewById(android.R.id.content), R.string.permision_available_avatar_camera);
            } else {
                SnackbarHelper.showSnackBar(findViewById(android.R.id.content), R.string.permissions_not_granted);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected List<Object> getModules() {
        List<Object> modules = super.getModules();
        modules.add(new UpdateProfileActivityModule(this));
        return modules;
    }
}
