/*
 * Builds CalendarFragment objects for the Dagger 1 graph and fills four injected fields: the
 * layout inflater, ApiService, RxWorker and CalendarAdapter. attach resolves one binding per field
 * plus BaseFragment's members binding, and it must run before get or injectMembers use them.
 */
package com.dordarix.android.presenter.calendar;

import android.view.LayoutInflater;

import com.dordarix.android.adapter.CalendarAdapter;
import com.dordarix.android.api.ApiService;
import com.dordarix.android.presenter.BaseFragment;
import com.dordarix.android.worker.RxWorker;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CalendarFragment$$InjectAdapter extends Binding<CalendarFragment> implements Provider<CalendarFragment>, MembersInjector<CalendarFragment> {
  private Binding<LayoutInflater> mLayoutInflater;
  private Binding<ApiService> mApi;
  private Binding<RxWorker> mRxWorker;
  private Binding<CalendarAdapter> adapter;
  private Binding<BaseFragment> supertype;

  public CalendarFragment$$InjectAdapter() {
    // The two keys cover providing the type and injecting its members; false means not a
    // singleton, so each get builds a new fragment.
    super("com.dordarix.android.presenter.calendar.CalendarFragment", "members/com.dordarix.android.presenter.calendar.CalendarFragment", false, CalendarFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mLayoutInflater = (Binding<LayoutInflater>) linker.requestBinding("android.view.LayoutInflater", CalendarFragment.class, getClass().getClassLoader());
    mApi = (Binding<ApiService>) linker.requestBinding("com.dordarix.android.api.ApiService", CalendarFragment.class, getClass().getClassLoader());
    mRxWorker = (Binding<RxWorker>) linker.requestBinding("com.dordarix.android.worker.RxWorker", CalendarFragment.class, getClass().getClassLoader());
    adapter = (Binding<CalendarAdapter>) linker.requestBinding("com.dordarix.android.adapter.CalendarAdapter", CalendarFragment.class, getClass().getClassLoader());
    // Requests only BaseFragment's field injection; false lets BaseFragment have no injected
    // fields of its own.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.dordarix.android.presenter.BaseFragment", CalendarFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five are members-injection dependencies; the no-argument constructor needs none of them.
    injectMembersBindings.add(mLayoutInflater);
    injectMembersBindings.add(mApi);
    injectMembersBindings.add(mRxWorker);
    injectMembersBindings.add(adapter);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CalendarFragment get() {
    CalendarFragment result = new CalendarFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CalendarFragment object) {
    // Each field receives whatever its binding supplies at this moment, and BaseFragment's fields
    // are filled afterwards.
    object.mLayoutInflater = mLayoutInflater.get();
    object.mApi = mApi.get();
    object.mRxWorker = mRxWorker.get();
    object.adapter = adapter.get();
    supertype.injectMembers(object);
  }

}
