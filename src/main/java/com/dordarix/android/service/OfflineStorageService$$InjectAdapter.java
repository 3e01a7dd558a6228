/*
 * Lets Dagger build and fill OfflineStorageService. attach resolves a binding for each injected
 * field plus the BaseService members, getDependencies reports them, and get or injectMembers then
 * reads from them. attach must run first, since until then every binding field is null.
 */
package com.dordarix.android.service;

import com.dordarix.android.BaseService;
import com.dordarix.android.api.ApiService;
import com.dordarix.android.worker.DataWorker;
import com.dordarix.android.worker.RxWorker;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import rx.Scheduler;

/**
 * A  binding for {@code members/com.dordarix.android.service.OfflineStorageService}
 */
public final class OfflineStorageService$$InjectAdapter extends Binding<OfflineStorageService> implements Provider<OfflineStorageService>, MembersInjector<OfflineStorageService> {
  private Binding<RxWorker> mRxWorker;
  private Binding<ApiService> mApiService;
  private Binding<DataWorker> mDataWorker;
  private Binding<Picasso> picasso;
  private Binding<Scheduler> networkScheduler;
  private Binding<BaseService> supertype;

  public OfflineStorageService$$InjectAdapter() {
    // Provide key and members key name the same class, and false marks the binding as not
    // singleton, so each get() makes a new service object.
    super("com.dordarix.android.service.OfflineStorageService", "members/com.dordarix.android.service.OfflineStorageService", false, OfflineStorageService.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mRxWorker = (Binding<RxWorker>) linker.requestBinding("com.dordarix.android.worker.RxWorker", OfflineStorageService.class, getClass().getClassLoader());
    mApiService = (Binding<ApiService>) linker.requestBinding("com.dordarix.android.api.ApiService", OfflineStorageService.class, getClass().getClassLoader());
    mDataWorker = (Binding<DataWorker>) linker.requestBinding("com.dordarix.android.worker.DataWorker", OfflineStorageService.class, getClass().getClassLoader());
    picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", OfflineStorageService.class, getClass().getClassLoader());
    // The @NetworkScheduler qualifier is part of the key, so only a Scheduler bound with that
    // qualifier matches.
    networkScheduler = (Binding<Scheduler>) linker.requestBinding("@com.appunite.rx.dagger.NetworkScheduler()/rx.Scheduler", OfflineStorageService.class, getClass().getClassLoader());
    // A members/ key resolves BaseService's own field injection rather than a way to construct it;
    // injectMembers applies it after this class's fields.
    supertype = (Binding<BaseService>) linker.requestBinding("members/com.dordarix.android.BaseService", OfflineStorageService.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for bindings/providers.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six go to injectMembersBindings and none to getBindings, because construction uses the
    // no-argument constructor and needs nothing injected.
    injectMembersBindings.add(mRxWorker);
    injectMembersBindings.add(mApiService);
    injectMembersBindings.add(mDataWorker);
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(networkScheduler);
    injectMembersBindings.add(supertype);
  }

  @Override
  public OfflineStorageService get() {
    OfflineStorageService result = new OfflineStorageService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(OfflineStorageService object) {
    // Assigns the fields directly, so they must stay visible to this package. Each new @Inject
    // field in the service needs its own binding field, attach line and assignment here.
    object.mRxWorker = mRxWorker.get();
    object.mApiService = mApiService.get();
    object.mDataWorker = mDataWorker.get();
    object.picasso = picasso.get();
    object.networkScheduler = networkScheduler.get();
    supertype.injectMembers(object);
  }

}
