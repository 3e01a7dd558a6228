/*
 * Dagger 1 binding that builds NotificationPresenter through its constructor. The linker calls
 * attach to resolve four bindings by key, getDependencies reports them so the graph can be checked
 * and linked, and get pulls a value from each and passes them to the constructor in the same
 * order. attach must run before get, because the binding fields stay null until then.
 */
package com.dordarix.android.gcm;

import android.content.Context;

import com.dordarix.android.api.ApiService;
import com.dordarix.android.content.UserPreferences;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding about com.dordarix.android.gcm.NotificationPresenter members.
 */
public final class NotificationPresenter$$InjectAdapter extends Binding<NotificationPresenter>
    implements Provider<NotificationPresenter> {
  private Binding<EventBus> eventBus;
  private Binding<ApiService> apiService;
  private Binding<Context> context;
  private Binding<UserPreferences> userPreferences;

  public NotificationPresenter$$InjectAdapter() {
    // Arguments are the provide key, the members key, singleton true and the class as the
    // requirer; the singleton flag lets Dagger reuse one presenter instance.
    super("com.dordarix.android.gcm.NotificationPresenter", "members/com.dordarix.android.gcm.NotificationPresenter", true, NotificationPresenter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", NotificationPresenter.class, getClass().getClassLoader());
    apiService = (Binding<ApiService>) linker.requestBinding("com.dordarix.android.api.ApiService", NotificationPresenter.class, getClass().getClassLoader());
    // A qualified key puts the qualifier annotation before the slash, so this asks for the
    // @ForApplication Context rather than an unqualified one.
    context = (Binding<Context>) linker.requestBinding("@com.dordarix.android.dagger.ForApplication()/android.content.Context", NotificationPresenter.class, getClass().getClassLoader());
    userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.dordarix.android.content.UserPreferences", NotificationPresenter.class, getClass().getClassLoader());
  }

  /**
   * Used internally to collect dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into getBindings, not injectMembersBindings, because they are supplied through
    // the constructor rather than by field injection.
    getBindings.add(eventBus);
    getBindings.add(apiService);
    getBindings.add(context);
    getBindings.add(userPreferences);
  }

  @Override
  public NotificationPresenter get() {
    NotificationPresenter result = new NotificationPresenter(eventBus.get(), apiService.get(), context.get(), userPreferences.get());
    return result;
  }
}
