/*
 * Dagger members-injection binding for BaseContainerActivity. attach fetches the FragmentManager
 * binding and the BaseActivity members binding from the linker, and getDependencies reports both
 * for graph validation. injectMembers sets mFragmentManager and then lets the superclass binding
 * fill the inherited fields. attach must run before injectMembers, because both bindings stay null
 * until then.
 */
package com.dordarix.android.presenter;

import android.support.v4.app.FragmentManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing an injection. This binding can inject a given type into the fields and
 * methods in that type that request injection.
 */
public final class BaseContainerActivity$$InjectAdapter extends Binding<BaseContainerActivity>
    implements MembersInjector<BaseContainerActivity> {
  private Binding<FragmentManager> mFragmentManager;
  private Binding<BaseActivity> supertype;

  public BaseContainerActivity$$InjectAdapter() {
    // With a null provide key, this binding only injects members into existing instances and never
    // constructs one.
    super(null, "members/com.dordarix.android.presenter.BaseContainerActivity", false, BaseContainerActivity.class);
  }
  @Override public void attach(Linker linker) {
    mFragmentManager = (Binding<FragmentManager>)linker.requestBinding("android.support.v4.app.FragmentManager", BaseContainerActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>)linker.requestBinding("members/com.dordarix.android.presenter.BaseActivity", BaseContainerActivity.class, getClass().getClassLoader(), false, true);
  }
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mFragmentManager);
    injectMembersBindings.add(supertype);
  }
  @Override public void injectMembers(BaseContainerActivity object) {
    object.mFragmentManager = mFragmentManager.get();
    supertype.injectMembers(object);
  }
}
