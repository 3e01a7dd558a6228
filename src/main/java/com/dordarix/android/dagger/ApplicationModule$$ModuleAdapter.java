/*
 * Registers the bindings of ApplicationModule with a Dagger object graph. The constructor passes
 * the module's injects list, its includes and its flags to ModuleAdapter. getBindings then
 * contributes one ProvidesBinding per provider method, each under a string key of an optional
 * qualifier annotation followed by a type name. Each binding's get calls the matching provide
 * method on the module instance it was given. Only the ApiService binding has dependencies, which
 * it requests from the Linker in attach and reads in get. Bindings built with the singleton flag
 * set have their first result kept and reused by the graph.
 */
package com.dordarix.android.dagger;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import com.google.gson.Gson;
import com.dordarix.android.api.ApiService;
import com.dordarix.android.audio.AudioController;
import com.dordarix.android.content.UserPreferences;
import com.squareup.picasso.Picasso;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

import rx.Scheduler;

/**
 * A manager of modules and plugin graph configuration mechanism.
 * Constructor takes module as an argument and collects all necessary information to infer configuration.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {

  /**
   * One "members/" key per class in the module's injects. These are linked when the first child
   * graph is made, so the root graph alone must satisfy all of them.
   */
  private static final String[] INJECTS = {
      "members/com.dordarix.android.MainApplication",
      "members/com.dordarix.android.helper.FileHelper",
      "members/com.dordarix.android.widget.PostRemoteViewsFactory",
      "members/com.dordarix.android.adapter.SearchAdapter",
      "members/com.dordarix.android.adapter.TagResultAdapter",
      "members/com.dordarix.android.presenter.MediaActivity",
      "members/com.dordarix.android.presenter.ImageFragment",
      "members/com.dordarix.android.worker.DataWorker"
  };
  /**
   * The module declares no static injections.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * DaoModule's bindings are added to any graph built from this module.
   */
  private static final Class<?>[] INCLUDES = { DaoModule.class };

  public ApplicationModule$$ModuleAdapter() {
    // The flags say this module does not override other bindings, must form a complete graph
    // together with its includes, and is a library whose unused bindings are not reported.
    super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /* complete */, true /* library */);
  }

  @Override public void getBindings(BindingsGroup map, ApplicationModule module) {
    // The ForApplication qualifier keeps this Context apart from any unqualified Context binding.
    map.contributeProvidesBinding("@com.dordarix.android.dagger.ForApplication()/android.content.Context", new ProvideApplicationContextProvidesAdapter(module));
    // The two Scheduler bindings differ only by their qualifier, UiScheduler or NetworkScheduler,
    // and share the type rx.Scheduler.
    map.contributeProvidesBinding("@com.appunite.rx.dagger.UiScheduler()/rx.Scheduler", new ProvideUiSchedulerProvidesAdapter(module));
    map.contributeProvidesBinding("@com.appunite.rx.dagger.NetworkScheduler()/rx.Scheduler", new ProvideNetworkSchedulerProvidesAdapter(module));
    // Unqualified types are keyed by their class name alone.
    map.contributeProvidesBinding("com.google.gson.Gson", new ProvideGsonProvidesAdapter(module));
    map.contributeProvidesBinding("com.dordarix.android.api.ApiService", new ProvideApiServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.squareup.picasso.Picasso", new ProvidePicassoProvidesAdapter(module));
    map.contributeProvidesBinding("de.greenrobot.event.EventBus", new ProvideEventBusProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.res.Resources", new ProvideResourcesProvidesAdapter(module));
    map.contributeProvidesBinding("android.os.Handler", new ProvideHandlerProvidesAdapter(module));
    map.contributeProvidesBinding("com.dordarix.android.audio.AudioController", new ProvideAudioControllerProvidesAdapter(module));
    // Eleven bindings are contributed here, each backed by one of the nested adapter classes
    // below.
    map.contributeProvidesBinding("com.dordarix.android.dagger.RequestManagerProvider", new ProvideRequestManagerProviderProvidesAdapter(module));
  }

  /**
   * A {@code Binding<Context>} that delegates to ApplicationModule.provideApplicationContext().
   */
  public static final class ProvideApplicationContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    /**
     * The module instance whose provide method answers get.
     */
    private final ApplicationModule module;

    public ProvideApplicationContextProvidesAdapter(ApplicationModule module) {
      // The arguments are the binding key, the singleton flag (false, so each request calls the
      // module again), the module's class name and the provider method's name.
      super("@com.dordarix.android.dagger.ForApplication()/android.content.Context", false, "com.dordarix.android.dagger.ApplicationModule", "provideApplicationContext");
      this.module = module;
      // Marks the binding as belonging to a library module, matching the flag passed in the
      // adapter's constructor.
      setLibrary(true);
    }

    @Override public Context get() {
      // A non-singleton binding, so a new call is made for every injection that needs it.
      return module.provideApplicationContext();
    }
  }

  /**
   * A {@code Binding<Scheduler>} that delegates to ApplicationModule.provideUiScheduler().
   */
  public static final class ProvideUiSchedulerProvidesAdapter extends ProvidesBinding<Scheduler> implements Provider<Scheduler> {
    private final ApplicationModule module;

    public ProvideUiSchedulerProvidesAdapter(ApplicationModule module) {
      super("@com.appunite.rx.dagger.UiScheduler()/rx.Scheduler", false, "com.dordarix.android.dagger.ApplicationModule", "provideUiScheduler");
      this.module = module;
      setLibrary(true);
    }

    @Override public Scheduler get() {
      return module.provideUiScheduler();
    }
  }

  /**
   * A {@code Binding<Scheduler>} that delegates to ApplicationModule.provideNetworkScheduler().
   */
  public static final class ProvideNetworkSchedulerProvidesAdapter extends ProvidesBinding<Scheduler> implements Provider<Scheduler> {
    private final ApplicationModule module;

    public ProvideNetworkSchedulerProvidesAdapter(ApplicationModule module) {
      super("@com.appunite.rx.dagger.NetworkScheduler()/rx.Scheduler", false, "com.dordarix.android.dagger.ApplicationModule", "provideNetworkScheduler");
      this.module = module;
      setLibrary(true);
    }

    @Override public Scheduler get() {
      return module.provideNetworkScheduler();
    }
  }

  /**
   * A {@code Binding<Gson>} that delegates to ApplicationModule.provideGson().
   * Scope annotation: @Singleton
   */
  public static final class ProvideGsonProvidesAdapter extends ProvidesBinding<Gson> implements Provider<Gson> {
    private final ApplicationModule module;

    public ProvideGsonProvidesAdapter(ApplicationModule module) {
      // The singleton flag is true here, so the graph calls provideGson once and reuses its
      // result.
      super("com.google.gson.Gson", true, "com.dordarix.android.dagger.ApplicationModule", "provideGson");
      this.module = module;
      setLibrary(true);
    }

    @Override public Gson get() {
      return module.provideGson();
    }
  }

  /**
   * A {@code Binding<ApiService>} that delegates to ApplicationModule.provideApiService().
   * Scope annotation: @Singleton
   */
  public static final class ProvideApiServiceProvidesAdapter extends ProvidesBinding<ApiService> implements Provider<ApiService> {
    private final ApplicationModule module;
    /**
     * Both dependency bindings are null until attach runs, so get must not be called before
     * linking.
     */
    private Binding<Gson> gson;
    private Binding<UserPreferences> userPreferences;

    public ProvideApiServiceProvidesAdapter(ApplicationModule module) {
      super("com.dordarix.android.api.ApiService", true, "com.dordarix.android.dagger.ApplicationModule", "provideApiService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The Linker resolves each key to a binding; ApplicationModule.class is passed as the class
      // that needs it, and the class loader is the one used to find the bound type.
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", ApplicationModule.class, getClass().getClassLoader());
      userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.dordarix.android.content.UserPreferences", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Both are listed as get-dependencies, so the graph links them before this binding can be
      // used.
      getBindings.add(gson);
      getBindings.add(userPreferences);
    }

    @Override public ApiService get() {
      // The dependencies are read at call time; since Gson is a singleton binding, every
      // ApiService built this way receives the same Gson instance.
      return module.provideApiService(gson.get(), userPreferences.get());
    }
  }

  /**
   * A {@code Binding<Picasso>} that delegates to ApplicationModule.providePicasso().
   * Scope annotation: @Singleton
   */
  public static final class ProvidePicassoProvidesAdapter extends ProvidesBinding<Picasso> implements Provider<Picasso> {
    private final ApplicationModule module;

    public ProvidePicassoProvidesAdapter(ApplicationModule module) {
      // Singleton flag true, so one Picasso per graph.
      super("com.squareup.picasso.Picasso", true, "com.dordarix.android.dagger.ApplicationModule", "providePicasso");
      this.module = module;
      setLibrary(true);
    }

    @Override public Picasso get() {
      return module.providePicasso();
    }
  }

  /**
   * A {@code Binding<EventBus>} that delegates to ApplicationModule.provideEventBus().
   */
  public static final class ProvideEventBusProvidesAdapter extends ProvidesBinding<EventBus> implements Provider<EventBus> {
    private final ApplicationModule module;

    public ProvideEventBusProvidesAdapter(ApplicationModule module) {
      // Singleton flag false, so provideEventBus is asked again for each request.
      super("de.greenrobot.event.EventBus", false, "com.dordarix.android.dagger.ApplicationModule", "provideEventBus");
      this.module = module;
      setLibrary(true);
    }

    @Override public EventBus get() {
      return module.provideEventBus();
    }
  }

  /**
   * A {@code Binding<Resources>} that delegates to ApplicationModule.provideResources().
   */
  public static final class ProvideResourcesProvidesAdapter extends ProvidesBinding<Resources> implements Provider<Resources> {
    private final ApplicationModule module;

    public ProvideResourcesProvidesAdapter(ApplicationModule module) {
      // Singleton flag false, so each request calls provideResources.
      super("android.content.res.Resources", false, "com.dordarix.android.dagger.ApplicationModule", "provideResources");
      this.module = module;
      setLibrary(true);
    }

    @Override public Resources get() {
      return module.provideResources();
    }
  }

  /**
   * A {@code Binding<Handler>} that delegates to ApplicationModule.provideHandler().
   */
  public static final class ProvideHandlerProvidesAdapter extends ProvidesBinding<Handler> implements Provider<Handler> {
    private final ApplicationModule module;

    public ProvideHandlerProvidesAdapter(ApplicationModule module) {
      // Singleton flag false, so each request calls provideHandler.
      super("android.os.Handler", false, "com.dordarix.android.dagger.ApplicationModule", "provideHandler");
      this.module = module;
      setLibrary(true);
    }

    @Override public Handler get() {
      return module.provideHandler();
    }
  }

  /**
   * A {@code Binding<AudioController>} that delegates to ApplicationModule.provideAudioController().
   * Scope annotation: @Singleton
   */
  public static final class ProvideAudioControllerProvidesAdapter extends ProvidesBinding<AudioController> implements Provider<AudioController> {
    private final ApplicationModule module;

    public ProvideAudioControllerProvidesAdapter(ApplicationModule module) {
      // Singleton flag true, so one AudioController per graph.
      super("com.dordarix.android.audio.AudioController", true, "com.dordarix.android.dagger.ApplicationModule", "provideAudioController");
      this.module = module;
      setLibrary(true);
    }

    @Override public AudioController get() {
      return module.provideAudioController();
    }
  }

  /**
   * A {@code Binding<RequestManagerProvider>} that delegates to ApplicationModule.provideRequestManagerProvider().
   */
  public static final class ProvideRequestManagerProviderProvidesAdapter extends ProvidesBinding<RequestManagerProvider> implements Provider<RequestManagerProvider> {
    private final ApplicationModule module;

    public ProvideRequestManagerProviderProvidesAdapter(ApplicationModule module) {
      // Singleton flag false, so each request calls provideRequestManagerProvider.
      super("com.dordarix.android.dagger.RequestManagerProvider", false, "com.dordarix.android.dagger.ApplicationModule", "provideRequestManagerProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override public RequestManagerProvider get() {
      return module.provideRequestManagerProvider();
    }
  }
}
