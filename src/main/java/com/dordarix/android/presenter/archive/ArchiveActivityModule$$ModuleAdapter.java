package com.dordarix.android.presenter.archive;

import android.support.v4.app.FragmentManager;

import com.dordarix.android.dagger.ActivityModule;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manager of modules and plugin loader which describes binding
 * dependencies explicitly as a collection of Strings.
 */
@SuppressWarnings("unused")
public final class ArchiveActivityModule$$ModuleAdapter extends ModuleAdapter<com.dordarix.android.presenter.archive.ArchiveActivityModule> {
  private static final String[] INJECTS = { "members/com.dordarix.android.presenter.archive.ArchiveActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = { ActivityModule.class };

  public ArchiveActivityModule$$ModuleAdapter() {
    super(com.dordarix.android.presenter.archive.ArchiveActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, com.dordarix.android.presenter.archive.ArchiveActivityModule module) {
    map.contributeProvidesBinding("android.support.v4.app.FragmentManager", new ProvidesFragmentManagerProvidesAdapter(module));
  }

  /**
   * A {@code Binding<FragmentManager>} which was generated
   * by Dagger.
   * @generated
   */
  public static final class ProvidesFragmentManagerProvidesAdapter extends ProvidesBinding<android.support.v4.app.FragmentManager>
      implements Provider<android.support.v4.app.FragmentManager> {
    private final ArchiveActivityModule module;

    public ProvidesFragmentManagerProvidesAdapter(ArchiveActivityModule module) {
      super("android.support.v4.app.FragmentManager", false, "com.dordarix.android.presenter.archive.ArchiveActivityModule", "providesFragmentManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public android.support.v4.app.FragmentManager get() {
      return module.providesFragmentManager();
    }
  }
}
