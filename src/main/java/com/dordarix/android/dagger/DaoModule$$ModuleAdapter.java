/*
 * Registers DaoModule's five singleton @Provides methods with a Dagger object graph. getBindings
 * hands one shared DaoModule instance to five ProvidesBinding adapters, each keyed by the provided
 * type's name. For each adapter the linker calls attach, which resolves every argument of the
 * provide method by key. getDependencies then reports those bindings so the graph can check them.
 * Finally get reads them and passes the values to the matching module method. The binding fields
 * stay null until attach runs, so get must follow attach.
 */
package com.dordarix.android.dagger;

import android.content.Context;

import com.google.gson.Gson;
import com.dordarix.android.ads.AdsDao;
import com.dordarix.android.ads.AdsPreferences;
import com.dordarix.android.api.ApiService;
import com.dordarix.android.api.ArchivesDao;
import com.dordarix.android.api.NewsDao;
import com.dordarix.android.api.TagsDao;
import com.dordarix.android.content.UserPreferences;
import com.dordarix.android.gcm.NotificationPresenter;
import com.dordarix.android.helper.FileHelper;
import com.dordarix.android.worker.RxWorker;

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
public final class DaoModule$$ModuleAdapter extends ModuleAdapter<DaoModule> {

  /**
   * Empty: this module names no classes to inject and only supplies bindings.
   */
  private static final String[] INJECTS = {  };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Empty, matching DaoModule, which includes no other module.
   */
  private static final Class<?>[] INCLUDES = { };

  public DaoModule$$ModuleAdapter() {
    super(DaoModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, false /* complete */, true /* library */);
  }

  @Override public DaoModule newModule() {
    return new DaoModule();
  }

  /**
   * Keys are bare type names with no qualifier. All five adapters receive the same module instance
   * passed in here.
   */
  @Override public void getBindings(BindingsGroup map, DaoModule module) {
    map.contributeProvidesBinding("com.dordarix.android.ads.AdsDao", new ProvideAdsDaoProvidesAdapter(module));
    map.contributeProvidesBinding("com.dordarix.android.gcm.NotificationPresenter", new ProvideNotificationPresenterProvidesAdapter(module));
    map.contributeProvidesBinding("com.dordarix.android.api.ArchivesDao", new ProvideArchiveDaoProvidesAdapter(module));
    map.contributeProvidesBinding("com.dordarix.android.api.NewsDao", new ProvideNewsDaoProvidesAdapter(module));
    map.contributeProvidesBinding("com.dordarix.android.api.TagsDao", new ProvideTagDaoProvidesAdapter(module));
  }

  /**
   * A {@code Binding<AdsDao>} implementation which satisfies
   * Dagger's infrastructure requirements including injecting properties and
   * delegating {@code @Provides} methods.
   * Scope annotation: @Singleton
   */
  public static final class ProvideAdsDaoProvidesAdapter extends ProvidesBinding<AdsDao> implements Provider<AdsDao> {
    /**
     * The DaoModule instance whose provideAdsDao runs in get; the other four adapters share it.
     */
    private final DaoModule module;
    /**
     * Each of the five dependency bindings stays null until attach assigns it.
     */
    private Binding<ApiService> apiService;
    private Binding<RxWorker> rxWorker;
    private Binding<Gson> gson;
    private Binding<AdsPreferences> adsPreferences;
    private Binding<FileHelper> fileHelper;

    public ProvideAdsDaoProvidesAdapter(DaoModule module) {
      // The arguments are the key, a true flag matching the @Singleton scope, and the module class
      // and method name that identify the provider.
      super("com.dordarix.android.ads.AdsDao", true, "com.dordarix.android.dagger.DaoModule", "provideAdsDao");
      this.module = module;
      // Marks the binding as library so the graph does not flag it when nothing requests AdsDao.
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Requested by bare type-name key, with DaoModule.class named as the requirer and this
      // adapter's class loader used for loading.
      apiService = (Binding<ApiService>) linker.requestBinding("com.dordarix.android.api.ApiService", DaoModule.class, getClass().getClassLoader());
      rxWorker = (Binding<RxWorker>) linker.requestBinding("com.dordarix.android.worker.RxWorker", DaoModule.class, getClass().getClassLoader());
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", DaoModule.class, getClass().getClassLoader());
      adsPreferences = (Binding<AdsPreferences>) linker.requestBinding("com.dordarix.android.ads.AdsPreferences", DaoModule.class, getClass().getClassLoader());
      fileHelper = (Binding<FileHelper>) linker.requestBinding("com.dordarix.android.helper.FileHelper", DaoModule.class, getClass().getClassLoader());
    }

    /**
     * Every dependency goes into getBindings because all are arguments of the provide method.
     * Nothing needs member injection, so injectMembersBindings is left untouched.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(apiService);
      getBindings.add(rxWorker);
      getBindings.add(gson);
      getBindings.add(adsPreferences);
      getBindings.add(fileHelper);
    }

    @Override public AdsDao get() {
      // The argument order must match provideAdsDao's parameters: ApiService, RxWorker, Gson,
      // AdsPreferences, FileHelper.
      return module.provideAdsDao(apiService.get(), rxWorker.get(), gson.get(), adsPreferences.get(), fileHelper.get());
    }
  }

  /**
   * A {@code Binding<NotificationPresenter>} implementation which satisfies
   * Dagger's infrastructure requirements including injecting properties and
   * delegating {@code @Provides} methods.
   * Scope annotation: @Singleton
   */
  public static final class ProvideNotificationPresenterProvidesAdapter extends ProvidesBinding<NotificationPresenter> implements Provider<NotificationPresenter> {
    /**
     * Same shared module instance; only provideNotificationPresenter is called on it here.
     */
    private final DaoModule module;
    private Binding<EventBus> eventBus;
    private Binding<ApiService> apiService;
    private Binding<Context> context;
    private Binding<UserPreferences> userPreferences;

    public ProvideNotificationPresenterProvidesAdapter(DaoModule module) {
      super("com.dordarix.android.gcm.NotificationPresenter", true, "com.dordarix.android.dagger.DaoModule", "provideNotificationPresenter");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", DaoModule.class, getClass().getClassLoader());
      apiService = (Binding<ApiService>) linker.requestBinding("com.dordarix.android.api.ApiService", DaoModule.class, getClass().getClassLoader());
      // The "@...ForApplication()/" prefix in the key selects the qualified binding. The bare
      // "android.content.Context" key would name a different binding.
      context = (Binding<Context>) linker.requestBinding("@com.dordarix.android.dagger.ForApplication()/android.content.Context", DaoModule.class, getClass().getClassLoader());
      // No @Provides method supplies UserPreferences, so this key is met by its @Inject
      // constructor through UserPreferences$$InjectAdapter.
      userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.dordarix.android.content.UserPreferences", DaoModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(eventBus);
      getBindings.add(apiService);
      getBindings.add(context);
      getBindings.add(userPreferences);
    }

    @Override public NotificationPresenter get() {
      // Passes EventBus, ApiService, the application Context and UserPreferences in the order of
      // provideNotificationPresenter's parameters.
      return module.provideNotificationPresenter(eventBus.get(), apiService.get(), context.get(), userPreferences.get());
    }
  }

  /**
   * A {@code Binding<ArchivesDao>} implementation which satisfies
   * Dagger's infrastructure requirements including injecting properties and
   * delegating {@code @Provides} methods.
   * Scope annotation: @Singleton
   */
  public static final class ProvideArchiveDaoProvidesAdapter extends ProvidesBinding<ArchivesDao> implements Provider<ArchivesDao> {
    private final DaoModule module;
    private Binding<ApiService> apiService;
    /**
     * Two bindings of the same Scheduler type, told apart only by the qualifier in their keys.
     */
    private Binding<Scheduler> uiScheduler;
    private Binding<Scheduler> networkScheduler;

    public ProvideArchiveDaoProvidesAdapter(DaoModule module) {
      super("com.dordarix.android.api.ArchivesDao", true, "com.dordarix.android.dagger.DaoModule", "provideArchiveDao");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      apiService = (Binding<ApiService>) linker.requestBinding("com.dordarix.android.api.ApiService", DaoModule.class, getClass().getClassLoader());
      // The two scheduler keys differ only in their qualifier prefix. Swapping them would still
      // link, since the type is the same, but each scheduler would take the other's role.
      uiScheduler = (Binding<Scheduler>) linker.requestBinding("@com.appunite.rx.dagger.UiScheduler()/rx.Scheduler", DaoModule.class, getClass().getClassLoader());
      networkScheduler = (Binding<Scheduler>) linker.requestBinding("@com.appunite.rx.dagger.NetworkScheduler()/rx.Scheduler", DaoModule.class, getClass().getClassLoader());
    }

    /**
     * All three are provider arguments, so none goes into injectMembersBindings.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(apiService);
      getBindings.add(uiScheduler);
      getBindings.add(networkScheduler);
    }

    @Override public ArchivesDao get() {
      // Passes ui before network to match provideArchiveDao's parameters. The module method then
      // reverses them for the ArchivesDao constructor.
      return module.provideArchiveDao(apiService.get(), uiScheduler.get(), networkScheduler.get());
    }
  }

  /**
   * A {@code Binding<NewsDao>} implementation which satisfies
   * Dagger's infrastructure requirements including injecting properties and
   * delegating {@code @Provides} methods.
   * Scope annotation: @Singleton
   */
  public static final class ProvideNewsDaoProvidesAdapter extends ProvidesBinding<NewsDao> implements Provider<NewsDao> {
    /**
     * Same shape as the ArchivesDao adapter: an ApiService plus the UI and network schedulers,
     * each null until attach.
     */
    private final DaoModule module;
    private Binding<ApiService> apiService;
    private Binding<Scheduler> uiScheduler;
    private Binding<Scheduler> networkScheduler;

    public ProvideNewsDaoProvidesAdapter(DaoModule module) {
      // Registered under the NewsDao type key, naming provideNewsDao as its source.
      super("com.dordarix.android.api.NewsDao", true, "com.dordarix.android.dagger.DaoModule", "provideNewsDao");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      apiService = (Binding<ApiService>) linker.requestBinding("com.dordarix.android.api.ApiService", DaoModule.class, getClass().getClassLoader());
      uiScheduler = (Binding<Scheduler>) linker.requestBinding("@com.appunite.rx.dagger.UiScheduler()/rx.Scheduler", DaoModule.class, getClass().getClassLoader());
      // The network scheduler is requested through its own qualifier, separately from the UI
      // scheduler above.
      networkScheduler = (Binding<Scheduler>) linker.requestBinding("@com.appunite.rx.dagger.NetworkScheduler()/rx.Scheduler", DaoModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(apiService);
      getBindings.add(uiScheduler);
      getBindings.add(networkScheduler);
    }

    @Override public NewsDao get() {
      // The order is ui then network, matching provideNewsDao, which reverses them when
      // constructing NewsDao.
      return module.provideNewsDao(apiService.get(), uiScheduler.get(), networkScheduler.get());
    }
  }

  /**
   * A {@code Binding<TagsDao>} implementation which satisfies
   * Dagger's infrastructure requirements including injecting properties and
   * delegating {@code @Provides} methods.
   * Scope annotation: @Singleton
   */
  public static final class ProvideTagDaoProvidesAdapter extends ProvidesBinding<TagsDao> implements Provider<TagsDao> {
    /**
     * Mirrors the NewsDao adapter, with the same three dependencies and the same attach-before-get
     * rule.
     */
    private final DaoModule module;
    private Binding<ApiService> apiService;
    private Binding<Scheduler> uiScheduler;
    private Binding<Scheduler> networkScheduler;

    public ProvideTagDaoProvidesAdapter(DaoModule module) {
      // The method name string matches DaoModule's provideTagDao, not the TagsDao type name.
      super("com.dordarix.android.api.TagsDao", true, "com.dordarix.android.dagger.DaoModule", "provideTagDao");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      apiService = (Binding<ApiService>) linker.requestBinding("com.dordarix.android.api.ApiService", DaoModule.class, getClass().getClassLoader());
      uiScheduler = (Binding<Scheduler>) linker.requestBinding("@com.appunite.rx.dagger.UiScheduler()/rx.Scheduler", DaoModule.class, getClass().getClassLoader());
      networkScheduler = (Binding<Scheduler>) linker.requestBinding("@com.appunite.rx.dagger.NetworkScheduler()/rx.Scheduler", DaoModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(apiService);
      getBindings.add(uiScheduler);
      getBindings.add(networkScheduler);
    }

    @Override public TagsDao get() {
      // The UI scheduler precedes the network scheduler, as in provideTagDao's parameters. The
      // module method swaps them for the TagsDao constructor.
      return module.provideTagDao(apiService.get(), uiScheduler.get(), networkScheduler.get());
    }
  }

}
