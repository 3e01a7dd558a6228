/*
 * Registers UpdateProfileActivityModule with Dagger's runtime. The adapter declares the members
 * key the module may inject and the module it includes. getBindings then hands the graph one
 * ProvidesBinding per @Provides method. Each binding keeps the module instance it was built with
 * and answers get() by calling the matching module method, so every object comes from the module
 * passed to getBindings.
 */
package com.dordarix.android.presenter.welcome.updateprofile;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dordarix.android.dagger.ActivityModule;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class UpdateProfileActivityModule$$ModuleAdapter extends ModuleAdapter<UpdateProfileActivityModule> {
  private static final String[] INJECTS = { "members/com.dordarix.android.presenter.welcome.updateprofile.UpdateProfileActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { 
      ActivityModule.class,
  };

  public UpdateProfileActivityModule$$ModuleAdapter() {
    super(UpdateProfileActivityModule.class, INJECTS, STATIC_INJECTIONS, false /* separateCompilationUnits */, INCLUDES, true /* library */, true /* complete */);
  }

  @Override 
  public void getBindings(BindingsGroup map, UpdateProfileActivityModule module) {
    // Keys are type names, prefixed in the form @Qualifier()/type when a qualifier is present, so
    // the ForActivity key does not collide with a plain Context binding.
    map.contributeProvidesBinding("@com.dordarix.android.dagger.ForActivity()/android.content.Context", new ProvideContextProvidesAdapter(module));
    map.contributeProvidesBinding("android.app.Activity", new ProvideActivityProvidesAdapter(module));
    map.contributeProvidesBinding("com.google.android.gms.gcm.GoogleCloudMessaging", new ProvidesGoogleCloudMessagingProvidesAdapter(module));
  }

  /**
   * Provides a reference to the Activity that this scope is built around.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final UpdateProfileActivityModule module;

    public ProvideContextProvidesAdapter(UpdateProfileActivityModule module) {
      super("@com.dordarix.android.dagger.ForActivity()/android.content.Context", false, "com.dordarix.android.presenter.welcome.updateprofile.UpdateProfileActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public Context get() {
      // Delegates to the module on every call; this binding is not marked singleton, so nothing is
      // cached here.
      return module.provideContext();
    }
  }

  public static final class ProvideActivityProvidesAdapter extends ProvidesBinding<Activity> implements Provider<Activity> {
    private final UpdateProfileActivityModule module;

    public ProvideActivityProvidesAdapter(UpdateProfileActivityModule module) {
      super("android.app.Activity", false, "com.dordarix.android.presenter.welcome.updateprofile.UpdateProfileActivityModule", "provideActivity");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public Activity get() {
      return module.provideActivity();
    }
  }

  public static final class ProvidesGoogleCloudMessagingProvidesAdapter extends ProvidesBinding<GoogleCloudMessaging> implements Provider<GoogleCloudMessaging> {
    private final UpdateProfileActivityModule module;

    public ProvidesGoogleCloudMessagingProvidesAdapter(UpdateProfileActivityModule module) {
      // The second argument is true here and false in the other two adapters, matching the
      // @Singleton on providesGoogleCloudMessaging.
      super("com.google.android.gms.gcm.GoogleCloudMessaging", true, "com.dordarix.android.presenter.welcome.updateprofile.UpdateProfileActivityModule", "providesGoogleCloudMessaging");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public GoogleCloudMessaging get() {
      return module.providesGoogleCloudMessaging();
    }
  }
}
