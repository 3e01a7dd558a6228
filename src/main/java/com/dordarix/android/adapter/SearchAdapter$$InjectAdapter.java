package com.dordarix.android.adapter;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding} for {@code com.dordarix.android.adapter.SearchAdapter} was generated
 * to satisfy the field {@code com.dordarix.android.adapter.SearchAdapter.mPicasso}
 */
public final class SearchAdapter$$InjectAdapter extends Binding<SearchAdapter> implements MembersInjector<SearchAdapter> {
  private Binding<Picasso> mPicasso;

  public SearchAdapter$$InjectAdapter() {
    super(null, "members/com.dordarix.android.adapter.SearchAdapter", false, SearchAdapter.class);
  }

  /**
   * Links SearchAdapter's bindings to the injector.
   */
  @Override
  public void attach(Linker linker) {
    // Looks up the Picasso binding by class-name key. The object graph must provide a Picasso for
    // SearchAdapter to be injected.
    mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", SearchAdapter.class, getClass().getClassLoader());
  }

  /**
   * Registers SearchAdapter's bindings in {@code injectMembersBindings}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPicasso);
  }

  /**
   * Injects any member fields annotated with {@code @Inject}.
   */
  @Override
  public void injectMembers(SearchAdapter object) {
    // attach must have run first. Otherwise mPicasso is null here.
    object.mPicasso = mPicasso.get();
  }
}
