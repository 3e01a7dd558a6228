/*
 * Builds AdsPresenter for a Dagger 1 object graph. The linker first calls attach to look up the
 * Gson, AdsPreferences and StatisticsPresenter bindings by their type keys. getDependencies then
 * reports those bindings so the graph can link and check them, and get builds a new presenter from
 * their current values. get needs attach to have run first, because until then all three binding
 * fields are null.
 */
package com.dordarix.android.ads;

import com.google.gson.Gson;
import com.dordarix.android.api.StatisticsPresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Factory for {@link AdsPresenter}
 */
public final class AdsPresenter$$InjectAdapter extends Binding<AdsPresenter> implements Provider<AdsPresenter> {

  private Binding<Gson> gson;
  private Binding<AdsPreferences> adsPreferences;
  private Binding<StatisticsPresenter> statisticsPresenter;

  /**
   * The two keys name the provision binding and the members-injection binding, and false marks
   * this binding as not a singleton.
   */
  public AdsPresenter$$InjectAdapter() {
    super("com.dordarix.android.ads.AdsPresenter", "members/com.dordarix.android.ads.AdsPresenter", false, AdsPresenter.class);
  }

  @Override
  public void attach(Linker linker) {
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", AdsPresenter.class, getClass().getClassLoader());
    adsPreferences = (Binding<AdsPreferences>) linker.requestBinding("com.dordarix.android.ads.AdsPreferences", AdsPresenter.class, getClass().getClassLoader());
    statisticsPresenter = (Binding<StatisticsPresenter>) linker.requestBinding("com.dordarix.android.api.StatisticsPresenter", AdsPresenter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(gson);
    getBindings.add(adsPreferences);
    getBindings.add(statisticsPresenter);
  }

  @Override
  public AdsPresenter get() {
    AdsPresenter result = new AdsPresenter(gson.get(), adsPreferences.get(), statisticsPresenter.get());
    return result;
  }
}
