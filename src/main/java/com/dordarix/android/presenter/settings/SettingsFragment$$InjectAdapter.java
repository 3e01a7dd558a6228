/*
 * Builds SettingsFragment instances and fills their injected fields for the Dagger 1 object graph.
 * attach runs first and looks up one binding per injected field of SettingsFragment, plus one for
 * the members of BaseFragment. getDependencies then reports those bindings to the graph. get and
 * injectMembers read them to create a fragment and assign its fields. The bindings are stored in
 * instance fields by attach, so get and injectMembers only work after the linker has called
 * attach.
 */
package com.dordarix.android.presenter.settings;

import android.view.LayoutInflater;

import com.google.gson.Gson;
import com.dordarix.android.api.ApiService;
import com.dordarix.android.api.GcmPresenter;
import com.dordarix.android.content.AppPreferences;
import com.dordarix.android.content.DevicePreferences;
import com.dordarix.android.content.UserPreferences;
import com.dordarix.android.helper.FileHelper;
import com.dordarix.android.helper.ImageCaptureHelper;
import com.dordarix.android.helper.PermissionHelper;
import com.dordarix.android.presenter.BaseFragment;
import com.dordarix.android.worker.RxWorker;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binding<T> represents an injection of type T. It is linked to the providers that satisfy it.
 *
 * for com.dordarix.android.presenter.settings.SettingsFragment
 */
public final class SettingsFragment$$InjectAdapter extends Binding<SettingsFragment> implements Provider<SettingsFragment>, MembersInjector<SettingsFragment> {
  private Binding<LayoutInflater> mLayoutInflater;
  private Binding<UserPreferences> mUserPreferences;
  private Binding<AppPreferences> mAppPreferences;
  private Binding<ApiService> mApi;
  private Binding<RxWorker> mRxWorker;
  private Binding<Gson> gson;
  private Binding<Picasso> picasso;
  private Binding<ImageCaptureHelper> imageCaptureHelper;
  private Binding<DevicePreferences> devicePreferences;
  private Binding<GcmPresenter> gcmPresenter;
  private Binding<FileHelper> fileHelper;
  private Binding<PermissionHelper> permissionHelper;
  private Binding<BaseFragment> supertype;

  /**
   * The first key is the one used when a SettingsFragment instance is requested, and the
   * "members/" key is the one used when only field injection is requested; NOT_SINGLETON makes
   * each get call build a new fragment.
   */
  public SettingsFragment$$InjectAdapter() {
    super("com.dordarix.android.presenter.settings.SettingsFragment", "members/com.dordarix.android.presenter.settings.SettingsFragment", NOT_SINGLETON, SettingsFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each binding is looked up by the fully qualified type name, which is the key under which a
    // module provides it; a type that no module binds fails during linking, not when a field is
    // assigned.
    mLayoutInflater = (Binding<LayoutInflater>) linker.requestBinding("android.view.LayoutInflater", SettingsFragment.class, getClass().getClassLoader());
    mUserPreferences = (Binding<UserPreferences>) linker.requestBinding("com.dordarix.android.content.UserPreferences", SettingsFragment.class, getClass().getClassLoader());
    mAppPreferences = (Binding<AppPreferences>) linker.requestBinding("com.dordarix.android.content.AppPreferences", SettingsFragment.class, getClass().getClassLoader());
    mApi = (Binding<ApiService>) linker.requestBinding("com.dordarix.android.api.ApiService", SettingsFragment.class, getClass().getClassLoader());
    mRxWorker = (Binding<RxWorker>) linker.requestBinding("com.dordarix.android.worker.RxWorker", SettingsFragment.class, getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", SettingsFragment.class, getClass().getClassLoader());
    picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", SettingsFragment.class, getClass().getClassLoader());
    imageCaptureHelper = (Binding<ImageCaptureHelper>) linker.requestBinding("com.dordarix.android.helper.ImageCaptureHelper", SettingsFragment.class, getClass().getClassLoader());
    devicePreferences = (Binding<DevicePreferences>) linker.requestBinding("com.dordarix.android.content.DevicePreferences", SettingsFragment.class, getClass().getClassLoader());
    gcmPresenter = (Binding<GcmPresenter>) linker.requestBinding("com.dordarix.android.api.GcmPresenter", SettingsFragment.class, getClass().getClassLoader());
    fileHelper = (Binding<FileHelper>) linker.requestBinding("com.dordarix.android.helper.FileHelper", SettingsFragment.class, getClass().getClassLoader());
    permissionHelper = (Binding<PermissionHelper>) linker.requestBinding("com.dordarix.android.helper.PermissionHelper", SettingsFragment.class, getClass().getClassLoader());
    // The "members/" key asks for BaseFragment's field injector rather than a provider, so the
    // superclass's own @Inject fields are filled by its own adapter.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.dordarix.android.presenter.BaseFragment", SettingsFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for the object graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into injectMembersBindings and none into getBindings, because the
    // fragment is built with its no-argument constructor and all of its dependencies arrive
    // through fields.
    injectMembersBindings.add(mLayoutInflater);
    injectMembersBindings.add(mUserPreferences);
    injectMembersBindings.add(mAppPreferences);
    injectMembersBindings.add(mApi);
    injectMembersBindings.add(mRxWorker);
    injectMembersBindings.add(gson);
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(imageCaptureHelper);
    injectMembersBindings.add(devicePreferences);
    injectMembersBindings.add(gcmPresenter);
    injectMembersBindings.add(fileHelper);
    injectMembersBindings.add(permissionHelper);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public SettingsFragment get() {
    // Creation is split in two: the fragment is constructed first, then injectMembers fills it, so
    // a fragment made elsewhere can get the same injection.
    SettingsFragment result = new SettingsFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the requested members of the supplied argument.
   */
  @Override
  public void injectMembers(SettingsFragment object) {
    // Each get call on a binding may return a new or a shared object, depending on how that
    // binding is scoped in its module; the fields are assigned directly, so they must not be
    // private in SettingsFragment.
    object.mLayoutInflater = mLayoutInflater.get();
    object.mUserPreferences = mUserPreferences.get();
    object.mAppPreferences = mAppPreferences.get();
    object.mApi = mApi.get();
    object.mRxWorker = mRxWorker.get();
    object.gson = gson.get();
    object.picasso = picasso.get();
    object.imageCaptureHelper = imageCaptureHelper.get();
    object.devicePreferences = devicePreferences.get();
    object.gcmPresenter = gcmPresenter.get();
    object.fileHelper = fileHelper.get();
    object.permissionHelper = permissionHelper.get();
    // The superclass fields are filled last, after all of SettingsFragment's own fields.
    supertype.injectMembers(object);
  }

}
