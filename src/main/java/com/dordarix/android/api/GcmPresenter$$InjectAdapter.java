/*
 * Dagger binding that builds GcmPresenter from three dependencies. attach resolves the ApiService,
 * GoogleCloudMessaging and DevicePreferences bindings by key, getDependencies reports all three
 * for graph checks, and get passes their current instances to the constructor. attach must run
 * before get, since the fields stay null until then.
 */
package com.dordarix.android.api;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dordarix.android.content.DevicePreferences;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class GcmPresenter$$InjectAdapter extends Binding<GcmPresenter> implements Provider<GcmPresenter> {
  private Binding<ApiService> apiService;
  private Binding<GoogleCloudMessaging> gcm;
  private Binding<DevicePreferences> devicePreferences;

  public GcmPresenter$$InjectAdapter() {
    // The arguments are the provider key, the members-injection key, false for an unscoped
    // binding, and the class that requires it. Because the binding is unscoped, each get builds a
    // new GcmPresenter and so a new registration pipeline.
    super("com.dordarix.android.api.GcmPresenter", "members/com.dordarix.android.api.GcmPresenter", false, GcmPresenter.class);
  }

  @Override
  public void attach(Linker linker) {
    apiService = (Binding<ApiService>) linker.requestBinding("com.dordarix.android.api.ApiService", GcmPresenter.class, getClass().getClassLoader());
    gcm = (Binding<GoogleCloudMessaging>) linker.requestBinding("com.google.android.gms.gcm.GoogleCloudMessaging", GcmPresenter.class, getClass().getClassLoader());
    devicePreferences = (Binding<DevicePreferences>) linker.requestBinding("com.dordarix.android.content.DevicePreferences", GcmPresenter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(apiService);
    getBindings.add(gcm);
    getBindings.add(devicePreferences);
  }

  @Override
  public GcmPresenter get() {
    GcmPresenter result = new GcmPresenter(apiService.get(), gcm.get(), devicePreferences.get());
    return result;
  }
}
