/*
 * Registers NewsActivityModule's provider methods with the object graph. The constructor declares
 * that the module injects NewsActivity's members and includes ActivityModule, and getBindings adds
 * one binding per provider method under that type's key. Each nested adapter holds the module
 * instance and, on get, calls the matching provider method, so the scoping and creation rules are
 * those of the module itself.
 */
package com.dordarix.android.presenter.news;

import android.support.v4.app.FragmentManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dordarix.android.dagger.ActivityModule;
import com.dordarix.android.helper.PermissionHelper;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class NewsActivityModule$$ModuleAdapter extends ModuleAdapter<NewsActivityModule> {
  /**
   * The members key of NewsActivity, matching the members binding that NewsActivity$$InjectAdapter
   * supplies.
   */
  private static final String[] INJECTS = { "members/com.dordarix.android.presenter.news.NewsActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
      ActivityModule.class,
  };

  public NewsActivityModule$$ModuleAdapter() {
    // Arguments: module class, injectable keys, no static injections, no overrides, included
    // modules, then two flags that are both set to true.
    super(NewsActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, NewsActivityModule module) {
    // Keys are fully qualified type names, and they must match the strings that injection adapters
    // pass to requestBinding, such as NewsActivity's FragmentManager and PermissionHelper fields.
    map.contributeProvidesBinding("android.support.v4.app.FragmentManager", new ProvidesFragmentManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.google.android.gms.gcm.GoogleCloudMessaging", new ProvidesGoogleCloudMessagingProvidesAdapter(module));
    map.contributeProvidesBinding("com.dordarix.android.helper.PermissionHelper", new ProvidePermissionHelperProvidesAdapter(module));
  }

  /**
   * A {@link dagger.internal.ProviderMethod} for {@link com.dordarix.android.presenter.news.NewsActivityModule#providesFragmentManager()}.
   */
  public static final class ProvidesFragmentManagerProvidesAdapter extends ProvidesBinding<FragmentManager> implements Provider<FragmentManager> {
    private final NewsActivityModule module;

    public ProvidesFragmentManagerProvidesAdapter(NewsActivityModule module) {
      // The false flag means unscoped, so every get calls the provider method again.
      super("android.support.v4.app.FragmentManager", false, "com.dordarix.android.presenter.news.NewsActivityModule", "providesFragmentManager");
      this.module = module;
      // Marked as a library binding, so it is not reported if nothing in the graph uses it.
      setLibrary(true);
    }

    @Override
    public FragmentManager get() {
      return module.providesFragmentManager();
    }
  }

  /**
   * A {@link dagger.internal.ProviderMethod} for {@link com.dordarix.android.presenter.news.NewsActivityModule#providesGoogleCloudMessaging()}.
   */
  public static final class ProvidesGoogleCloudMessagingProvidesAdapter extends ProvidesBinding<GoogleCloudMessaging> implements Provider<GoogleCloudMessaging> {
    private final NewsActivityModule module;

    public ProvidesGoogleCloudMessagingProvidesAdapter(NewsActivityModule module) {
      // The true flag makes this a singleton binding, so the graph keeps the first
      // GoogleCloudMessaging instance it gets.
      super("com.google.android.gms.gcm.GoogleCloudMessaging", true, "com.dordarix.android.presenter.news.NewsActivityModule", "providesGoogleCloudMessaging");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public GoogleCloudMessaging get() {
      return module.providesGoogleCloudMessaging();
    }
  }

  /**
   * A {@link dagger.internal.ProviderMethod} for {@link com.dordarix.android.presenter.news.NewsActivityModule#providePermissionHelper()}.
   */
  public static final class ProvidePermissionHelperProvidesAdapter extends ProvidesBinding<PermissionHelper> implements Provider<PermissionHelper> {
    private final NewsActivityModule module;

    public ProvidePermissionHelperProvidesAdapter(NewsActivityModule module) {
      // Unscoped, so each injection gets a new PermissionHelper from the module.
      super("com.dordarix.android.helper.PermissionHelper", false, "com.dordarix.android.presenter.news.NewsActivityModule", "providePermissionHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public PermissionHelper get() {
      return module.providePermissionHelper();
    }
  }
}
