package com.dordarix.android.presenter.archive;

import android.view.LayoutInflater;

import com.dordarix.android.api.ArchivesPresenter;
import com.dordarix.android.presenter.news.NewsFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ArchiveFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including: Injecting Members
 * and Providing the Type.  This Binding also properly sets up the
 * provided type's dependencies.
 *
 * @see javax.inject.Inject
 * @generated
 */
public final class ArchiveFragment$$InjectAdapter extends Binding<ArchiveFragment> implements Provider<ArchiveFragment>, MembersInjector<ArchiveFragment> {
  private Binding<LayoutInflater> mLayoutInflater;
  private Binding<ArchivesPresenter> archiveProvider;
  private Binding<NewsFragment> supertype;

  public ArchiveFragment$$InjectAdapter() {
    super("com.dordarix.android.presenter.archive.ArchiveFragment", "members/com.dordarix.android.presenter.archive.ArchiveFragment", false, ArchiveFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mLayoutInflater = (Binding<LayoutInflater>) linker.requestBinding("android.view.LayoutInflater", ArchiveFragment.class, getClass().getClassLoader());
    archiveProvider = (Binding<ArchivesPresenter>) linker.requestBinding("com.dordarix.android.api.ArchivesPresenter", ArchiveFragment.class, getClass().getClassLoader());
    supertype = (Binding<NewsFragment>) linker.requestBinding("members/com.dordarix.android.presenter.news.NewsFragment", ArchiveFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve a list of all of this binding's
   * dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mLayoutInflater);
    injectMembersBindings.add(archiveProvider);
    injectMembersBindings.add(supertype);
  }

  /**
   * Creates and injects a new ArchiveFragment.
   */
  @Override
  public ArchiveFragment get() {
    ArchiveFragment result = new ArchiveFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the {@code @Inject} members of an existing ArchiveFragment.
   */
  @Override
  public void injectMembers(ArchiveFragment object) {
    object.mLayoutInflater = mLayoutInflater.get();
    object.archiveProvider = archiveProvider.get();
    supertype.injectMembers(object);
  }

}
