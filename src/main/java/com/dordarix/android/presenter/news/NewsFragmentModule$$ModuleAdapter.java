/*
 * Lets Dagger use NewsFragmentModule for both NewsFragment and ArchiveFragment. getBindings
 * registers an inflater binding and a NewsAdapter binding. In attach, the adapter binding asks the
 * linker for the five bindings it depends on. It lists them in getDependencies for graph checks,
 * and in get it reads each one and calls the module's provideNewsAdapter.
 */
package com.dordarix.android.presenter.news;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.dordarix.android.adapter.NewsAdapter;
import com.dordarix.android.ads.AdsPresenter;
import com.dordarix.android.dagger.FragmentModule;
import com.squareup.picasso.Picasso;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link NewsFragmentModule}.
 */
public final class NewsFragmentModule$$ModuleAdapter extends ModuleAdapter<NewsFragmentModule> {
  private static final String[] INJECTS = {
      "members/com.dordarix.android.presenter.news.NewsFragment",
      "members/com.dordarix.android.presenter.archive.ArchiveFragment",
  };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
      FragmentModule.class,
  };

  public NewsFragmentModule$$ModuleAdapter() {
    // Complete and library: every dependency must resolve in the graph, and bindings that nothing
    // requests are not reported.
    super(NewsFragmentModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, NewsFragmentModule module) {
    // Keys are unqualified type names, and the module does not override, so another LayoutInflater
    // or NewsAdapter binding in the same graph would clash.
    map.contributeProvidesBinding("android.view.LayoutInflater", new ProvideLayoutInflaterProvidesAdapter(module));
    map.contributeProvidesBinding("com.dordarix.android.adapter.NewsAdapter", new ProvideNewsAdapterProvidesAdapter(module));
  }

  /**
   * A {@code Binding<LayoutInflater>} for {@link NewsFragmentModule#provideLayoutInflater()}.
   */
  public static final class ProvideLayoutInflaterProvidesAdapter extends ProvidesBinding<LayoutInflater>
      implements Provider<LayoutInflater> {
    private final NewsFragmentModule module;

    public ProvideLayoutInflaterProvidesAdapter(NewsFragmentModule module) {
      // Unscoped, so every request reads the current activity.
      super("android.view.LayoutInflater", false, "com.dordarix.android.presenter.news.NewsFragmentModule", "provideLayoutInflater");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public LayoutInflater get() {
      return module.provideLayoutInflater();
    }
  }

  /**
   * A {@code Binding<NewsAdapter>} for {@link NewsFragmentModule#provideNewsAdapter}.
   */
  public static final class ProvideNewsAdapterProvidesAdapter extends ProvidesBinding<NewsAdapter>
      implements Provider<NewsAdapter> {
    private final NewsFragmentModule module;
    /**
     * These stay null until attach runs; the linker calls attach before get.
     */
    private Binding<LayoutInflater> layoutInflater;
    private Binding<Picasso> picasso;
    private Binding<AdsPresenter> adsPresenter;
    private Binding<Context> context;
    private Binding<Resources> resources;

    public ProvideNewsAdapterProvidesAdapter(NewsFragmentModule module) {
      // false marks the binding as not a singleton, so every get builds a new NewsAdapter.
      super("com.dordarix.android.adapter.NewsAdapter", false, "com.dordarix.android.presenter.news.NewsFragmentModule", "provideNewsAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Each request names NewsFragmentModule as the requester and uses this class's loader to
      // find the key's type.
      layoutInflater = (Binding<LayoutInflater>) linker.requestBinding("android.view.LayoutInflater", NewsFragmentModule.class, getClass().getClassLoader());
      picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", NewsFragmentModule.class, getClass().getClassLoader());
      adsPresenter = (Binding<AdsPresenter>) linker.requestBinding("com.dordarix.android.ads.AdsPresenter", NewsFragmentModule.class, getClass().getClassLoader());
      // Only the Context key carries a qualifier, @ForApplication, so a plain Context binding
      // would not satisfy it.
      context = (Binding<Context>) linker.requestBinding("@com.dordarix.android.dagger.ForApplication()/android.content.Context", NewsFragmentModule.class, getClass().getClassLoader());
      resources = (Binding<Resources>) linker.requestBinding("android.content.res.Resources", NewsFragmentModule.class, getClass().getClassLoader());
    }

    /**
     * All five are needed by get; none needs members injection, so injectMembersBindings is left
     * empty.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(layoutInflater);
      getBindings.add(picasso);
      getBindings.add(adsPresenter);
      getBindings.add(context);
      getBindings.add(resources);
    }

    /**
     * Each call reads all five dependencies again and builds a new adapter from them.
     */
    @Override
    public NewsAdapter get() {
      // Argument order follows provideNewsAdapter's parameters.
      return module.provideNewsAdapter(layoutInflater.get(), picasso.get(), adsPresenter.get(), context.get(), resources.get());
    }
  }
}
