/*
 * Registers with Dagger's object graph the four objects that SettingsFragmentModule supplies to
 * SettingsFragment. The constructor declares the injection target and the included FragmentModule,
 * and getBindings then adds one binding per provider method. Each binding is keyed by type name,
 * and the Context binding also carries the ForActivity qualifier. Each binding keeps the module
 * instance and calls the matching method on every get, so this class caches no value and each
 * request sees the fragment's current activity.
 */
package com.dordarix.android.presenter.settings;

import android.content.Context;
import android.view.LayoutInflater;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dordarix.android.dagger.FragmentModule;
import com.dordarix.android.helper.PermissionHelper;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link SettingsFragmentModule}.
 */
public final class SettingsFragmentModule$$ModuleAdapter extends ModuleAdapter<SettingsFragmentModule> {
  /**
   * The members/ prefix keys a request for field injection into an existing SettingsFragment, not
   * for building one.
   */
  private static final String[] INJECTS = { "members/com.dordarix.android.presenter.settings.SettingsFragment", };

  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {

  };

  /**
   * Listing FragmentModule brings its bindings into the same graph as the four bindings added
   * below.
   */
  private static final Class<?>[] INCLUDES = new Class<?>[] {
      FragmentModule.class,
  };

  public SettingsFragmentModule$$ModuleAdapter() {
    // The flags mirror the module annotation: overrides is false, so these bindings may not
    // replace existing bindings under the same key, and library is true, so bindings that nothing
    // requests are not reported as unused.
    super(SettingsFragmentModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, SettingsFragmentModule module) {
    map.contributeProvidesBinding("android.view.LayoutInflater", new ProvidesLayoutInflaterProvidesAdapter(module));
    // The key joins the qualifier and the type, so only injection points marked ForActivity
    // receive this Context, and a plain Context request does not match it.
    map.contributeProvidesBinding("@com.dordarix.android.dagger.ForActivity()/android.content.Context", new ProvideContextProvidesAdapter(module));
    map.contributeProvidesBinding("com.google.android.gms.gcm.GoogleCloudMessaging", new ProvideGcmProvidesAdapter(module));
    map.contributeProvidesBinding("com.dordarix.android.helper.PermissionHelper", new ProvidePermissionHelperProvidesAdapter(module));
  }

  /**
   * A {@code Binding<LayoutInflater>} which was custom-generated to
   * provide the dependencies of a {@code @Provides} method.
   */
  public static final class ProvidesLayoutInflaterProvidesAdapter extends ProvidesBinding<LayoutInflater>
      implements Provider<LayoutInflater> {
    private final SettingsFragmentModule module;

    public ProvidesLayoutInflaterProvidesAdapter(SettingsFragmentModule module) {
      // The false argument marks the binding as not a singleton, and the last two strings name the
      // module class and the method that this binding calls.
      super("android.view.LayoutInflater", false, "com.dordarix.android.presenter.settings.SettingsFragmentModule", "providesLayoutInflater");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public LayoutInflater get() {
      // Resolves the inflater through the fragment's activity when the call is made, not when the
      // binding is created.
      return module.providesLayoutInflater();
    }
  }

  /**
   * A {@code Binding<Context>} which was custom-generated to
   * provide the dependencies of a {@code @Provides} method.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final SettingsFragmentModule module;

    public ProvideContextProvidesAdapter(SettingsFragmentModule module) {
      super("@com.dordarix.android.dagger.ForActivity()/android.content.Context", false, "com.dordarix.android.presenter.settings.SettingsFragmentModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Returns the fragment's activity itself, which may be null if the fragment is detached at
      // call time.
      return module.provideContext();
    }
  }

  /**
   * A {@code Binding<GoogleCloudMessaging>} which was custom-generated to
   * provide the dependencies of a {@code @Provides} method.
   */
  public static final class ProvideGcmProvidesAdapter extends ProvidesBinding<GoogleCloudMessaging>
      implements Provider<GoogleCloudMessaging> {
    private final SettingsFragmentModule module;

    public ProvideGcmProvidesAdapter(SettingsFragmentModule module) {
      super("com.google.android.gms.gcm.GoogleCloudMessaging", false, "com.dordarix.android.presenter.settings.SettingsFragmentModule", "provideGcm");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public GoogleCloudMessaging get() {
      // Each request yields a new messaging instance, because the module method constructs a new
      // one on every call.
      return module.provideGcm();
    }
  }

  /**
   * A {@code Binding<PermissionHelper>} which was custom-generated to
   * provide the dependencies of a {@code @Provides} method.
   */
  public static final class ProvidePermissionHelperProvidesAdapter extends ProvidesBinding<PermissionHelper>
      implements Provider<PermissionHelper> {
    private final SettingsFragmentModule module;

    public ProvidePermissionHelperProvidesAdapter(SettingsFragmentModule module) {
      super("com.dordarix.android.helper.PermissionHelper", false, "com.dordarix.android.presenter.settings.SettingsFragmentModule", "providePermissionHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public PermissionHelper get() {
      // Builds a new helper on each request, bound to whatever activity the fragment has at that
      // moment.
      return module.providePermissionHelper();
    }
  }
}
