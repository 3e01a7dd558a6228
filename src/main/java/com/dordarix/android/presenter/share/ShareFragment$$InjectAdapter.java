/*
 * Performs field injection for ShareFragment. attach must run first: there the linker resolves the
 * bindings for the inflater, the API service, the worker and the BaseFragment member injector.
 * getDependencies reports those bindings so the graph can check and link them. injectMembers then
 * fills the three fields and passes the object to the superclass injector, and get creates a new
 * fragment and injects it the same way.
 */
package com.dordarix.android.presenter.share;

import android.view.LayoutInflater;

import com.dordarix.android.api.ApiService;
import com.dordarix.android.presenter.BaseFragment;
import com.dordarix.android.worker.RxWorker;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binder of the dependencies of a {@code @Inject}ed class.
 */
public final class ShareFragment$$InjectAdapter extends Binding<ShareFragment> implements Provider<ShareFragment>, MembersInjector<ShareFragment> {
  private Binding<LayoutInflater> mLayoutInflater;

  private Binding<ApiService> mApi;

  private Binding<RxWorker> mRxWorker;
  /**
   * The BaseFragment members binding, so that fields declared in the superclass are filled as
   * well.
   */
  private Binding<BaseFragment> supertype;

  public ShareFragment$$InjectAdapter() {
    super("com.dordarix.android.presenter.share.ShareFragment", "members/com.dordarix.android.presenter.share.ShareFragment", false, ShareFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mLayoutInflater = (Binding<LayoutInflater>) linker.requestBinding("android.view.LayoutInflater", ShareFragment.class, getClass().getClassLoader());
    mApi = (Binding<ApiService>) linker.requestBinding("com.dordarix.android.api.ApiService", ShareFragment.class, getClass().getClassLoader());
    mRxWorker = (Binding<RxWorker>) linker.requestBinding("com.dordarix.android.worker.RxWorker", ShareFragment.class, getClass().getClassLoader());
    // The two extra flags allow BaseFragment to have no injectable members and keep this binding
    // from being flagged as unused.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.dordarix.android.presenter.BaseFragment", ShareFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four bindings go into the members-injection set and none into getBindings, because the
    // fragment is built with its no-argument constructor and takes no injected constructor
    // arguments.
    injectMembersBindings.add(mLayoutInflater);
    injectMembersBindings.add(mApi);
    injectMembersBindings.add(mRxWorker);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ShareFragment get() {
    ShareFragment result = new ShareFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ShareFragment object) {
    object.mLayoutInflater = mLayoutInflater.get();
    object.mApi = mApi.get();
    object.mRxWorker = mRxWorker.get();
    // Runs after this class's own fields are set, so the superclass fields are filled last.
    supertype.injectMembers(object);
  }
}
