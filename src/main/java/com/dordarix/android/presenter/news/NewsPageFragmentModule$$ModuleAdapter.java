/*
 * Tells Dagger's runtime graph which keys NewsPageFragmentModule provides and how to build each
 * one. getBindings registers three ProvidesBinding objects under string keys; each holds the
 * module instance and calls the matching module method from get(). The BodyHelper binding has
 * dependencies. attach asks the Linker for bindings of its eight parameters, getDependencies
 * reports them so the graph can link and check them, and get fetches each one and passes it on.
 * attach must run before get, or the dependency fields are still null.
 */
package com.dordarix.android.presenter.news;

import android.content.Context;
import android.view.LayoutInflater;

import com.dordarix.android.ads.AdsPreferences;
import com.dordarix.android.ads.AdsPresenter;
import com.dordarix.android.api.StatisticsPresenter;
import com.dordarix.android.audio.AudioController;
import com.dordarix.android.content.UserPreferences;
import com.dordarix.android.dagger.FragmentModule;
import com.dordarix.android.dagger.RequestManagerProvider;
import com.dordarix.android.helper.BodyHelper;
import com.squareup.picasso.Picasso;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link NewsPageFragmentModule}.
 */
public final class NewsPageFragmentModule$$ModuleAdapter extends ModuleAdapter<NewsPageFragmentModule> {
  /**
   * The only class this module may inject. The "members/" prefix marks a members-injection key
   * rather than a provided type.
   */
  private static final String[] INJECTS = { "members/com.dordarix.android.presenter.news.NewsPageFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * FragmentModule's bindings join the graph together with this module's.
   */
  private static final Class<?>[] INCLUDES = {
      FragmentModule.class,
  };

  public NewsPageFragmentModule$$ModuleAdapter() {
    // The flags mirror the @Module annotation. Library mode keeps unused provides bindings from
    // being reported as errors.
    super(NewsPageFragmentModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, NewsPageFragmentModule module) {
    // Keys must match the consumers' requests exactly; an unqualified type's key is its class
    // name.
    map.contributeProvidesBinding("android.view.LayoutInflater", new ProvidesLayoutInflaterProvidesAdapter(module));
    // A qualified key is the annotation, a slash, then the type, so only requests marked
    // @ForActivity match it.
    map.contributeProvidesBinding("@com.dordarix.android.dagger.ForActivity()/android.content.Context", new ProvideContextProvidesAdapter(module));
    map.contributeProvidesBinding("com.dordarix.android.helper.BodyHelper", new ProvideBodyHelperProvidesAdapter(module));
  }

  public static final class ProvidesLayoutInflaterProvidesAdapter extends ProvidesBinding<LayoutInflater>
      implements Provider<LayoutInflater> {
    private final NewsPageFragmentModule module;

    public ProvidesLayoutInflaterProvidesAdapter(NewsPageFragmentModule module) {
      // The arguments are the key, false for not singleton, and the module and method names used
      // in error messages. Not singleton means each request calls the module again.
      super("android.view.LayoutInflater", false, "com.dordarix.android.presenter.news.NewsPageFragmentModule", "providesLayoutInflater");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public LayoutInflater get() {
      // Runs on every request, so the fragment must be attached at that moment.
      return module.providesLayoutInflater();
    }
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final NewsPageFragmentModule module;

    public ProvideContextProvidesAdapter(NewsPageFragmentModule module) {
      super("@com.dordarix.android.dagger.ForActivity()/android.content.Context", false, "com.dordarix.android.presenter.news.NewsPageFragmentModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  public static final class ProvideBodyHelperProvidesAdapter extends ProvidesBinding<BodyHelper>
      implements Provider<BodyHelper> {
    private final NewsPageFragmentModule module;
    /**
     * Stays null until attach links it.
     */
    private Binding<Picasso> picasso;
    private Binding<AudioController> audioController;
    private Binding<RequestManagerProvider> requestManagerProvider;
    private Binding<StatisticsPresenter> statisticsPresenter;
    private Binding<UserPreferences> userPreferences;
    private Binding<AdsPresenter> adsPresenter;
    private Binding<AdsPreferences> adsPreferences;
    private Binding<LayoutInflater> layoutInflater;

    public ProvideBodyHelperProvidesAdapter(NewsPageFragmentModule module) {
      super("com.dordarix.android.helper.BodyHelper", false, "com.dordarix.android.presenter.news.NewsPageFragmentModule", "provideBodyHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Each request names the required key and this module as the requester, which error messages
      // report. The class loader is used to find the binding classes.
      picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", NewsPageFragmentModule.class, getClass().getClassLoader());
      audioController = (Binding<AudioController>) linker.requestBinding("com.dordarix.android.audio.AudioController", NewsPageFragmentModule.class, getClass().getClassLoader());
      requestManagerProvider = (Binding<RequestManagerProvider>) linker.requestBinding("com.dordarix.android.dagger.RequestManagerProvider", NewsPageFragmentModule.class, getClass().getClassLoader());
      statisticsPresenter = (Binding<StatisticsPresenter>) linker.requestBinding("com.dordarix.android.api.StatisticsPresenter", NewsPageFragmentModule.class, getClass().getClassLoader());
      userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.dordarix.android.content.UserPreferences", NewsPageFragmentModule.class, getClass().getClassLoader());
      adsPresenter = (Binding<AdsPresenter>) linker.requestBinding("com.dordarix.android.ads.AdsPresenter", NewsPageFragmentModule.class, getClass().getClassLoader());
      adsPreferences = (Binding<AdsPreferences>) linker.requestBinding("com.dordarix.android.ads.AdsPreferences", NewsPageFragmentModule.class, getClass().getClassLoader());
      layoutInflater = (Binding<LayoutInflater>) linker.requestBinding("android.view.LayoutInflater", NewsPageFragmentModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // All eight go into getBindings and none into injectMembersBindings, because BodyHelper is
      // built through provideBodyHelper's constructor call, not field injection.
      getBindings.add(picasso);
      getBindings.add(audioController);
      getBindings.add(requestManagerProvider);
      getBindings.add(statisticsPresenter);
      getBindings.add(userPreferences);
      getBindings.add(adsPresenter);
      getBindings.add(adsPreferences);
      getBindings.add(layoutInflater);
    }

    /**
     * Every call asks each dependency binding for a value again. The unscoped inflater binding
     * therefore calls providesLayoutInflater anew for each BodyHelper.
     */
    @Override
    public BodyHelper get() {
      // Argument order follows provideBodyHelper's parameters.
      return module.provideBodyHelper(picasso.get(), audioController.get(), requestManagerProvider.get(),
          statisticsPresenter.get(), userPreferences.get(), adsPresenter.get(), adsPreferences.get(), layoutInflater.get());
    }
  }
}
