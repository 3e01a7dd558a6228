/*
 * Describes CalendarFragmentModule to Dagger's runtime. The constructor declares which members the
 * module can inject and which module it includes. getBindings registers one ProvidesBinding per
 * @Provides method under the provided type's key. On get, each binding calls the matching method
 * on the module instance it holds and caches nothing, so every request reaches the fragment's
 * current activity.
 */
package com.dordarix.android.presenter.calendar;

import android.view.LayoutInflater;

import com.dordarix.android.adapter.CalendarAdapter;
import com.dordarix.android.dagger.FragmentModule;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link CalendarFragmentModule}.
 */
public final class CalendarFragmentModule$$ModuleAdapter extends ModuleAdapter<CalendarFragmentModule> {
  private static final String[] INJECTS = { "members/com.dordarix.android.presenter.calendar.CalendarFragment" };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = {
      FragmentModule.class,
  };

  public CalendarFragmentModule$$ModuleAdapter() {
    // Not overriding, complete, and library, so the graph check expects every dependency to
    // resolve and does not report provided bindings that nothing requests.
    super(CalendarFragmentModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, CalendarFragmentModule module) {
    // Keys are fully qualified type names with no qualifier; neither binding has dependencies, so
    // neither overrides attach.
    map.contributeProvidesBinding("android.view.LayoutInflater", new ProvidesLayoutInflaterProvidesAdapter(module));
    map.contributeProvidesBinding("com.dordarix.android.adapter.CalendarAdapter", new ProvideCalendarAdapterProvidesAdapter(module));
  }

  public static final class ProvidesLayoutInflaterProvidesAdapter extends ProvidesBinding<LayoutInflater>
      implements Provider<LayoutInflater> {
    private final CalendarFragmentModule module;

    public ProvidesLayoutInflaterProvidesAdapter(CalendarFragmentModule module) {
      // Arguments are the binding key, not a singleton, and the module class and method that
      // identify where the binding comes from.
      super("android.view.LayoutInflater", false, "com.dordarix.android.presenter.calendar.CalendarFragmentModule", "providesLayoutInflater");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public LayoutInflater get() {
      return module.providesLayoutInflater();
    }
  }

  public static final class ProvideCalendarAdapterProvidesAdapter extends ProvidesBinding<CalendarAdapter>
      implements Provider<CalendarAdapter> {
    private final CalendarFragmentModule module;

    public ProvideCalendarAdapterProvidesAdapter(CalendarFragmentModule module) {
      super("com.dordarix.android.adapter.CalendarAdapter", false, "com.dordarix.android.presenter.calendar.CalendarFragmentModule", "provideCalendarAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public CalendarAdapter get() {
      return module.provideCalendarAdapter();
    }
  }
}
