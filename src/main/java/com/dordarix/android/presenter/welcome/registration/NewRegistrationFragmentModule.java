/*
 * Supplies NewRegistrationFragment's injection with a PermissionHelper built on the fragment's
 * activity, on top of the application graph and FragmentModule.
 */
package com.dordarix.android.presenter.welcome.registration;

import com.dordarix.android.dagger.ApplicationModule;
import com.dordarix.android.dagger.FragmentModule;
import com.dordarix.android.helper.PermissionHelper;

import dagger.Module;
import dagger.Provides;

/**
 * Adds to the host activity's graph the one binding the sign-up screen needs beyond it.
 */
@Module(
        addsTo = ApplicationModule.class,
        injects = NewRegistrationFragment.class,
        includes = FragmentModule.class,
        library = true
)
public class NewRegistrationFragmentModule {

    private final NewRegistrationFragment mFragment;

    public NewRegistrationFragmentModule(NewRegistrationFragment fragment) {
        mFragment = fragment;
    }

    @Provides PermissionHelper providePermissionHelper() {
        // getActivity() is read when the helper is provided, so the fragment must be attached by
        // then, or the helper gets null.
        return new PermissionHelper(mFragment.getActivity());
    }
}
