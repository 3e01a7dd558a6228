/*
 * Lets Dagger construct AdsDao. attach looks up the five constructor dependencies through the
 * Linker by their key strings, getDependencies lists them as needed to create the object, and get
 * builds a new AdsDao from each binding's value in the constructor's parameter order. attach must
 * have run before get is called.
 */
package com.dordarix.android.ads;

import com.google.gson.Gson;
import com.dordarix.android.api.ApiService;
import com.dordarix.android.helper.FileHelper;
import com.dordarix.android.worker.RxWorker;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AdsDao$$InjectAdapter extends Binding<AdsDao> implements Provider<AdsDao> {
  private Binding<ApiService> apiService;
  private Binding<RxWorker> rxWorker;
  private Binding<Gson> gson;
  private Binding<AdsPreferences> adsPreferences;
  private Binding<FileHelper> fileHelper;

  public AdsDao$$InjectAdapter() {
    // The true flag registers this binding as a singleton, matching AdsDao's @Singleton, so the
    // graph reuses one instance and the constructor's network request runs once.
    super("com.dordarix.android.ads.AdsDao", "members/com.dordarix.android.ads.AdsDao", true, AdsDao.class);
  }

  @Override
  public void attach(Linker linker) {
    apiService = (Binding<ApiService>) linker.requestBinding("com.dordarix.android.api.ApiService", AdsDao.class, getClass().getClassLoader());
    rxWorker = (Binding<RxWorker>) linker.requestBinding("com.dordarix.android.worker.RxWorker", AdsDao.class, getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", AdsDao.class, getClass().getClassLoader());
    adsPreferences = (Binding<AdsPreferences>) linker.requestBinding("com.dordarix.android.ads.AdsPreferences", AdsDao.class, getClass().getClassLoader());
    fileHelper = (Binding<FileHelper>) linker.requestBinding("com.dordarix.android.helper.FileHelper", AdsDao.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // These go into getBindings rather than injectMembersBindings because AdsDao receives them
    // through its constructor.
    getBindings.add(apiService);
    getBindings.add(rxWorker);
    getBindings.add(gson);
    getBindings.add(adsPreferences);
    getBindings.add(fileHelper);
  }

  @Override
  public AdsDao get() {
    AdsDao result = new AdsDao(apiService.get(), rxWorker.get(), gson.get(), adsPreferences.get(), fileHelper.get());
    return result;
  }

}
