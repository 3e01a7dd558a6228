/*
 * Supplies the AdsPresenter dependency to an existing TagResultAdapter through Dagger's
 * members-injection protocol. attach resolves the binding through the Linker, getDependencies
 * reports it as a members-injection dependency, and injectMembers writes the binding's current
 * value into the adapter's package-visible field. attach must run before injectMembers, or the
 * binding field is still null.
 */
package com.dordarix.android.adapter;

import com.dordarix.android.ads.AdsPresenter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class TagResultAdapter$$InjectAdapter extends Binding<TagResultAdapter> implements MembersInjector<TagResultAdapter> {
  private Binding<AdsPresenter> adsPresenter;

  public TagResultAdapter$$InjectAdapter() {
    // A null provide key with only a "members/" key means this binding fills fields and never
    // constructs the adapter; false marks it as not a singleton.
    super(null, "members/com.dordarix.android.adapter.TagResultAdapter", false, TagResultAdapter.class);
  }

  @Override
  public void attach(Linker linker) {
    adsPresenter = (Binding<AdsPresenter>) linker.requestBinding("com.dordarix.android.ads.AdsPresenter", TagResultAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(adsPresenter);
  }

  @Override
  public void injectMembers(TagResultAdapter object) {
    object.adsPresenter = adsPresenter.get();
  }

}
