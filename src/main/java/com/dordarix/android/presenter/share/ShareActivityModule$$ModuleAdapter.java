/*
 * Registers ShareActivityModule's single provider with Dagger's object graph, so that injections
 * into ShareActivity asking for a FragmentManager receive the activity's support fragment manager.
 * The constructor declares ShareActivity as the field-injection target and pulls in
 * ActivityModule's bindings. getBindings then adds one binding keyed by the FragmentManager type
 * name, which forwards each get to the module.
 */
package com.dordarix.android.presenter.share;

import android.support.v4.app.FragmentManager;

import com.dordarix.android.dagger.ActivityModule;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link ShareActivityModule}.
 */
public final class ShareActivityModule$$ModuleAdapter extends ModuleAdapter<ShareActivityModule> {
  /**
   * The members/ prefix asks for field injection into an existing ShareActivity rather than for
   * building one.
   */
  private static final String[] INJECTS = { "members/com.dordarix.android.presenter.share.ShareActivity", };

  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {

  };

  private static final Class<?>[] INCLUDES = new Class<?>[] {
      ActivityModule.class,
  };

  public ShareActivityModule$$ModuleAdapter() {
    super(ShareActivityModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, ShareActivityModule module) {
    // The key is the support library's FragmentManager class name, so requests for the platform
    // android.app.FragmentManager do not match it.
    map.contributeProvidesBinding("android.support.v4.app.FragmentManager", new ProvidesFragmentManagerProvidesAdapter(module));
  }

  /**
   * A {@code Binding<FragmentManager>} which was custom-generated to
   * provide the dependencies of a {@code @Provides} method.
   */
  public static final class ProvidesFragmentManagerProvidesAdapter extends ProvidesBinding<FragmentManager>
      implements Provider<FragmentManager> {
    private final ShareActivityModule module;

    public ProvidesFragmentManagerProvidesAdapter(ShareActivityModule module) {
      super("android.support.v4.app.FragmentManager", false, "com.dordarix.android.presenter.share.ShareActivityModule", "providesFragmentManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public FragmentManager get() {
      // Looks up the manager anew on each request instead of holding one.
      return module.providesFragmentManager();
    }
  }
}
