/*
 * Describes CalendarActivityModule to Dagger 1 and exposes its single provider method as a
 * binding. getBindings registers a FragmentManager binding that wraps the given module instance,
 * so every request for FragmentManager in the activity graph calls providesFragmentManager on that
 * instance.
 */
package com.dordarix.android.presenter.calendar;

import android.support.v4.app.FragmentManager;

import com.dordarix.android.dagger.ActivityModule;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class CalendarActivityModule$$ModuleAdapter extends ModuleAdapter<CalendarActivityModule> {
  private static final String[] INJECTS = { "members/com.dordarix.android.presenter.calendar.CalendarActivity" };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = {
      ActivityModule.class,
  };

  public CalendarActivityModule$$ModuleAdapter() {
    super(CalendarActivityModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(
      BindingsGroup map, CalendarActivityModule module
  ) {
    map.contributeProvidesBinding("android.support.v4.app.FragmentManager", new ProvidesFragmentManagerProvidesAdapter(module));
  }

  public static final class ProvidesFragmentManagerProvidesAdapter extends ProvidesBinding<FragmentManager> implements Provider<FragmentManager> {
    private final CalendarActivityModule module;

    public ProvidesFragmentManagerProvidesAdapter(CalendarActivityModule module) {
      // false marks the binding as not a singleton, so each get goes back to the module; the last
      // two arguments name the module class and its method.
      super("android.support.v4.app.FragmentManager", false, "com.dordarix.android.presenter.calendar.CalendarActivityModule", "providesFragmentManager");
      this.module = module;
      // As a library binding, it is not reported when nothing in the graph uses it.
      setLibrary(true);
    }

    @Override
    public FragmentManager get() {
      return module.providesFragmentManager();
    }
  }
}
