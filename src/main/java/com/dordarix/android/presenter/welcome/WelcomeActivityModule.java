package com.dordarix.android.presenter.welcome;

import com.dordarix.android.dagger.ApplicationModule;

import dagger.Module;

/**
 * Lets the graph inject WelcomeActivity; what it needs comes from UpdateProfileActivityModule.
 */
@Module(
        injects = WelcomeActivity.class,
        addsTo = ApplicationModule.class,
        library = true
)
public class WelcomeActivityModule {
}
