/*
 * Registers ShareFragmentModule's single LayoutInflater provider with the graph and names
 * ShareFragment as its only members-injection target. The binding is unscoped, so each request
 * calls providesLayoutInflater again.
 */
package com.dordarix.android.presenter.share;

import android.view.LayoutInflater;

import com.dordarix.android.dagger.FragmentModule;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link ShareFragmentModule}.
 */
public final class ShareFragmentModule$$ModuleAdapter extends ModuleAdapter<ShareFragmentModule> {
  private static final String[] INJECTS = { "members/com.dordarix.android.presenter.share.ShareFragment" };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = {
      FragmentModule.class,
  };

  public ShareFragmentModule$$ModuleAdapter() {
    // FragmentModule is included. Library mode stops an unused inflater binding from being
    // reported.
    super(ShareFragmentModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, ShareFragmentModule module) {
    map.contributeProvidesBinding("android.view.LayoutInflater", new ProvidesLayoutInflaterProvidesAdapter(module));
  }

  public static final class ProvidesLayoutInflaterProvidesAdapter extends ProvidesBinding<LayoutInflater>
      implements Provider<LayoutInflater> {
    private final ShareFragmentModule module;

    public ProvidesLayoutInflaterProvidesAdapter(ShareFragmentModule module) {
      super("android.view.LayoutInflater", false, "com.dordarix.android.presenter.share.ShareFragmentModule", "providesLayoutInflater");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public LayoutInflater get() {
      // Reads the fragment's activity on each call, so it needs an attached fragment.
      return module.providesLayoutInflater();
    }
  }
}
