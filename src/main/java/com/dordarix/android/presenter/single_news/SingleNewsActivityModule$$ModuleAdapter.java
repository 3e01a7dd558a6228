/*
 * Registers SingleNewsActivityModule's two providers, the support FragmentManager and the
 * @ForActivity context. It also lists the four classes this graph may members-inject. Each binding
 * is unscoped and calls the module method on every request, so both values come straight from the
 * activity held by the module.
 */
package com.dordarix.android.presenter.single_news;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.dordarix.android.dagger.ActivityModule;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link SingleNewsActivityModule}.
 */
public final class SingleNewsActivityModule$$ModuleAdapter extends ModuleAdapter<SingleNewsActivityModule> {
  /**
   * Matches the module's injects list. A class missing here cannot be injected from this graph.
   */
  private static final String[] INJECTS = {
      "members/com.dordarix.android.presenter.single_news.SingleNewsActivity",
      "members/com.dordarix.android.presenter.PhotoFragment",
      "members/com.dordarix.android.presenter.ads.AdPageFragment",
      "members/com.dordarix.android.presenter.archive.OpenArchiveFragment",
  };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * ActivityModule's bindings are merged into the same graph.
   */
  private static final Class<?>[] INCLUDES = {
      ActivityModule.class,
  };

  public SingleNewsActivityModule$$ModuleAdapter() {
    super(SingleNewsActivityModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, SingleNewsActivityModule module) {
    // An unqualified key, so any request for a support FragmentManager in this graph gets the
    // activity's.
    map.contributeProvidesBinding("android.support.v4.app.FragmentManager", new ProvidesFragmentManagerProvidesAdapter(module));
    // Qualified with @ForActivity, so only requests carrying that qualifier match.
    map.contributeProvidesBinding("@com.dordarix.android.dagger.ForActivity()/android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvidesFragmentManagerProvidesAdapter extends ProvidesBinding<FragmentManager> implements Provider<FragmentManager> {
    private final SingleNewsActivityModule module;

    public ProvidesFragmentManagerProvidesAdapter(SingleNewsActivityModule module) {
      // Not singleton: each injection calls providesFragmentManager again. Setting library mode
      // keeps this binding from being reported as unused.
      super("android.support.v4.app.FragmentManager", false, "com.dordarix.android.presenter.single_news.SingleNewsActivityModule", "providesFragmentManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public FragmentManager get() {
      // Returns the activity's support fragment manager as the module reads it at this moment.
      return module.providesFragmentManager();
    }
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final SingleNewsActivityModule module;

    public ProvideContextProvidesAdapter(SingleNewsActivityModule module) {
      super("@com.dordarix.android.dagger.ForActivity()/android.content.Context", false, "com.dordarix.android.presenter.single_news.SingleNewsActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
