/*
 * Dagger binding that builds ArchivesPresenter. attach looks up the ArchivesDao binding by its
 * key, getDependencies reports that binding for graph checks, and get constructs a presenter with
 * it, so attach must run before get. The false flag marks the binding as unscoped, so each get
 * makes a fresh instance.
 */
package com.dordarix.android.api;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ArchivesPresenter$$InjectAdapter extends Binding<ArchivesPresenter> implements Provider<ArchivesPresenter> {
  private Binding<ArchivesDao> archivesDao;

  public ArchivesPresenter$$InjectAdapter() {
    super("com.dordarix.android.api.ArchivesPresenter", "members/com.dordarix.android.api.ArchivesPresenter", false, ArchivesPresenter.class);
  }

  @Override
  public void attach(Linker linker) {
    archivesDao = (Binding<ArchivesDao>) linker.requestBinding("com.dordarix.android.api.ArchivesDao", ArchivesPresenter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(archivesDao);
  }

  @Override
  public ArchivesPresenter get() {
    ArchivesPresenter result = new ArchivesPresenter(archivesDao.get());
    return result;
  }
}
