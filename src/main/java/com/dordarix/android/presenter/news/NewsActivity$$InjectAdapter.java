/*
 * Dependency injection for NewsActivity's @Inject fields. attach asks the Linker for one binding
 * per field, plus a members binding for BaseActivity, and keeps them in the fields below.
 * getDependencies reports those bindings to the graph. get builds a new activity and hands it to
 * injectMembers, which fills each field from its binding and then lets BaseActivity's binding
 * inject the inherited members. attach must run before get or injectMembers, because until then
 * every binding field is null.
 */
package com.dordarix.android.presenter.news;

import android.support.v4.app.FragmentManager;

import com.dordarix.android.api.GcmPresenter;
import com.dordarix.android.content.AppPreferences;
import com.dordarix.android.content.DevicePreferences;
import com.dordarix.android.content.UserPreferences;
import com.dordarix.android.helper.PermissionHelper;
import com.dordarix.android.presenter.BaseActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class NewsActivity$$InjectAdapter extends Binding<NewsActivity> implements Provider<NewsActivity>, MembersInjector<NewsActivity> {
  private Binding<FragmentManager> mFragmentManager;
  private Binding<AppPreferences> mAppPreferences;
  private Binding<UserPreferences> mUserPreferences;
  private Binding<DevicePreferences> devicePreferences;
  private Binding<GcmPresenter> gcmPresenter;
  private Binding<PermissionHelper> permissionHelper;
  private Binding<BaseActivity> supertype;

  public NewsActivity$$InjectAdapter() {
    // Provide key, members key, not a singleton, and the class that requires it, which is used in
    // graph error messages.
    super("com.dordarix.android.presenter.news.NewsActivity", "members/com.dordarix.android.presenter.news.NewsActivity", false, NewsActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mFragmentManager = (Binding<FragmentManager>) linker.requestBinding("android.support.v4.app.FragmentManager", NewsActivity.class, getClass().getClassLoader());
    mAppPreferences = (Binding<AppPreferences>) linker.requestBinding("com.dordarix.android.content.AppPreferences", NewsActivity.class, getClass().getClassLoader());
    mUserPreferences = (Binding<UserPreferences>) linker.requestBinding("com.dordarix.android.content.UserPreferences", NewsActivity.class, getClass().getClassLoader());
    devicePreferences = (Binding<DevicePreferences>) linker.requestBinding("com.dordarix.android.content.DevicePreferences", NewsActivity.class, getClass().getClassLoader());
    gcmPresenter = (Binding<GcmPresenter>) linker.requestBinding("com.dordarix.android.api.GcmPresenter", NewsActivity.class, getClass().getClassLoader());
    permissionHelper = (Binding<PermissionHelper>) linker.requestBinding("com.dordarix.android.helper.PermissionHelper", NewsActivity.class, getClass().getClassLoader());
    // The "members/" key asks for BaseActivity's field injector rather than a provider of
    // BaseActivity instances, so the superclass fields can be filled on this same object.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.dordarix.android.presenter.BaseActivity", NewsActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members set, because all of them feed field injection and none
    // feed a constructor.
    injectMembersBindings.add(mFragmentManager);
    injectMembersBindings.add(mAppPreferences);
    injectMembersBindings.add(mUserPreferences);
    injectMembersBindings.add(devicePreferences);
    injectMembersBindings.add(gcmPresenter);
    injectMembersBindings.add(permissionHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public NewsActivity get() {
    NewsActivity result = new NewsActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NewsActivity object) {
    object.mFragmentManager = mFragmentManager.get();
    object.mAppPreferences = mAppPreferences.get();
    object.mUserPreferences = mUserPreferences.get();
    object.devicePreferences = devicePreferences.get();
    object.gcmPresenter = gcmPresenter.get();
    object.permissionHelper = permissionHelper.get();
    // Superclass injection runs after the subclass fields are set, so it fills BaseActivity's own
    // @Inject fields on the same instance.
    supertype.injectMembers(object);
  }

}
