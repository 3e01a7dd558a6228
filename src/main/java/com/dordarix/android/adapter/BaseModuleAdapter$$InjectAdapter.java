/*
 * Dagger binding that sets only the Picasso field of an already built BaseModuleAdapter; with a
 * null provision key it serves members injection alone and never constructs an adapter.
 */
package com.dordarix.android.adapter;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BaseModuleAdapter$$InjectAdapter extends Binding<BaseModuleAdapter> implements MembersInjector<BaseModuleAdapter> {
  private Binding<Picasso> mPicasso;

  public BaseModuleAdapter$$InjectAdapter() {
    super(null, "members/com.dordarix.android.adapter.BaseModuleAdapter", NOT_SINGLETON, BaseModuleAdapter.class);
  }

  @Override 
  public void attach(Linker linker) {
    mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", BaseModuleAdapter.class, getClass().getClassLoader());
  }

  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPicasso);
  }

  @Override 
  public void injectMembers(BaseModuleAdapter object) {
    // Reads the Picasso binding that attach() resolved, so attach() must run first.
    object.mPicasso = mPicasso.get();
  }

}
