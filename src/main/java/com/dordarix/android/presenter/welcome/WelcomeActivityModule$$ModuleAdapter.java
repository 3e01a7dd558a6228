package com.dordarix.android.presenter.welcome;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link WelcomeActivityModule}; it has none.
 */
public final class WelcomeActivityModule$$ModuleAdapter extends ModuleAdapter<WelcomeActivityModule> {
  private static final String[] INJECTS = { "members/com.dordarix.android.presenter.welcome.WelcomeActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public WelcomeActivityModule$$ModuleAdapter() {
    super(WelcomeActivityModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /* complete */, true /* library */);
  }

  @Override public WelcomeActivityModule newModule() {
    return new WelcomeActivityModule();
  }
}
