/*
 * Dagger binding that builds StatisticsPresenter. attach resolves the ApiService binding by key,
 * getDependencies reports it for graph checks, and get constructs the presenter with it, so attach
 * must run before get.
 */
package com.dordarix.android.api;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class StatisticsPresenter$$InjectAdapter extends Binding<StatisticsPresenter> implements Provider<StatisticsPresenter> {
  private Binding<ApiService> apiService;

  public StatisticsPresenter$$InjectAdapter() {
    // The true flag marks the binding as scoped, matching the class's @Singleton, so the graph
    // keeps one instance and the queued statistics are shared.
    super("com.dordarix.android.api.StatisticsPresenter", "members/com.dordarix.android.api.StatisticsPresenter", true, StatisticsPresenter.class);
  }

  @Override
  public void attach(Linker linker) {
    apiService = (Binding<ApiService>) linker.requestBinding("com.dordarix.android.api.ApiService", StatisticsPresenter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(apiService);
  }

  @Override
  public StatisticsPresenter get() {
    StatisticsPresenter result = new StatisticsPresenter(apiService.get());
    return result;
  }
}
