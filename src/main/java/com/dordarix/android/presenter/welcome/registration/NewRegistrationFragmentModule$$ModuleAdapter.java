/*
 * Registers, for the dependency graph, the bindings of NewRegistrationFragmentModule. It declares
 * that the module injects NewRegistrationFragment's fields and brings in FragmentModule, and it
 * contributes one PermissionHelper binding. The graph calls getBindings once with a module
 * instance, keeps the returned adapter, and calls its get() each time a PermissionHelper must be
 * supplied.
 */
package com.dordarix.android.presenter.welcome.registration;

import com.dordarix.android.dagger.FragmentModule;
import com.dordarix.android.helper.PermissionHelper;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link NewRegistrationFragmentModule}.
 */
public final class NewRegistrationFragmentModule$$ModuleAdapter extends ModuleAdapter<NewRegistrationFragmentModule> {
  /**
   * The members-injection key names the fragment class in full, so it has to follow any rename or
   * move of that class.
   */
  private static final String[] INJECTS = { "members/com.dordarix.android.presenter.welcome.registration.NewRegistrationFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
      FragmentModule.class,
  };

  public NewRegistrationFragmentModule$$ModuleAdapter() {
    // Complete and library both true: the graph expects every dependency to be resolvable and does
    // not report bindings that go unused.
    super(NewRegistrationFragmentModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, NewRegistrationFragmentModule module) {
    // The key string has to equal the injected type's fully qualified name, or requests for
    // PermissionHelper will not find this binding.
    map.contributeProvidesBinding("com.dordarix.android.helper.PermissionHelper", new ProvidePermissionHelperProvidesAdapter(module));
  }

  public static final class ProvidePermissionHelperProvidesAdapter extends ProvidesBinding<PermissionHelper>
      implements Provider<PermissionHelper> {
    private final NewRegistrationFragmentModule module;

    public ProvidePermissionHelperProvidesAdapter(NewRegistrationFragmentModule module) {
      // Unscoped: each injection builds a helper for the activity the fragment is attached to.
      super("com.dordarix.android.helper.PermissionHelper", false, "com.dordarix.android.presenter.welcome.registration.NewRegistrationFragmentModule", "providePermissionHelper");
      // Keeps the module built with the fragment, so that get() reads that fragment's activity.
      this.module = module;
      // Matches the module's library flag for this single binding.
      setLibrary(true);
    }

    @Override
    public PermissionHelper get() {
      return module.providePermissionHelper();
    }
  }
}
