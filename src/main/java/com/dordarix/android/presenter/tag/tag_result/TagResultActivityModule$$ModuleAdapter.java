/*
 * Registers TagResultActivityModule with Dagger: it member-injects TagResultActivity and includes
 * ActivityModule. Its single binding serves FragmentManager by calling the module's
 * providesFragmentManager.
 */
package com.dordarix.android.presenter.tag.tag_result;

import android.support.v4.app.FragmentManager;

import com.dordarix.android.dagger.ActivityModule;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link TagResultActivityModule}.
 */
public final class TagResultActivityModule$$ModuleAdapter extends ModuleAdapter<TagResultActivityModule> {
  private static final String[] INJECTS = { "members/com.dordarix.android.presenter.tag.tag_result.TagResultActivity" };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = {
      ActivityModule.class,
  };

  public TagResultActivityModule$$ModuleAdapter() {
    super(TagResultActivityModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, TagResultActivityModule module) {
    // The binding is keyed by FragmentManager's class name, so any injection of that type in this
    // graph resolves here.
    map.contributeProvidesBinding("android.support.v4.app.FragmentManager", new ProvidesFragmentManagerProvidesAdapter(module));
  }

  public static final class ProvidesFragmentManagerProvidesAdapter extends ProvidesBinding<FragmentManager>
      implements Provider<FragmentManager> {
    private final TagResultActivityModule module;

    public ProvidesFragmentManagerProvidesAdapter(TagResultActivityModule module) {
      // The false flag makes the binding non-singleton, so each get() asks the module again rather
      // than reusing a first result.
      super("android.support.v4.app.FragmentManager", false, "com.dordarix.android.presenter.tag.tag_result.TagResultActivityModule", "providesFragmentManager");
      this.module = module;
      // Marked as a library binding, so the graph does not reject it when nothing injects a
      // FragmentManager.
      setLibrary(true);
    }

    @Override
    public FragmentManager get() {
      return module.providesFragmentManager();
    }
  }
}
