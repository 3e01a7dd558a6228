/*
 * Supplies SettingsFragment's dependencies from the fragment's host activity, on top of the
 * application graph and FragmentModule. Each provider reads the activity only when it is called,
 * so the calls must come after the fragment is attached. Otherwise the inflater lookup throws and
 * the other providers receive a null activity.
 */
package com.dordarix.android.presenter.settings;

import android.content.Context;
import android.view.LayoutInflater;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dordarix.android.dagger.ApplicationModule;
import com.dordarix.android.dagger.ForActivity;
import com.dordarix.android.dagger.FragmentModule;
import com.dordarix.android.helper.PermissionHelper;

import dagger.Module;
import dagger.Provides;

@Module(
        addsTo = ApplicationModule.class,
        injects = SettingsFragment.class,
        includes = FragmentModule.class,
        library = true
)
public class SettingsFragmentModule {

    /**
     * The module keeps the fragment only to reach its activity on demand, and holds it for as long
     * as the graph holds the module.
     */
    private SettingsFragment mFragment;

    public SettingsFragmentModule(SettingsFragment fragment) {
        mFragment = fragment;
    }

    @Provides LayoutInflater providesLayoutInflater() { return mFragment.getActivity().getLayoutInflater(); }

    @Provides @ForActivity Context provideContext() { return mFragment.getActivity(); }

    @Provides GoogleCloudMessaging provideGcm() {
        return new GoogleCloudMessaging();
    }

    @Provides PermissionHelper providePermissionHelper() {
        return new PermissionHelper(mFragment.getActivity());
    }

}
