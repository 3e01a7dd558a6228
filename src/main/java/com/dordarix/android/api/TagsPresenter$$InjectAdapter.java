/*
 * Supplies TagsPresenter instances to Dagger's object graph: attach asks the Linker for the
 * TagsDao binding, getDependencies reports that binding so the graph can resolve it, and get
 * builds a presenter from it. attach must run before get, because tagsDao stays null until then.
 */
package com.dordarix.android.api;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TagsPresenter$$InjectAdapter extends Binding<TagsPresenter> implements Provider<TagsPresenter> {
  private Binding<TagsDao> tagsDao;

  public TagsPresenter$$InjectAdapter() {
    // The third argument, false, makes the binding non-singleton, so each get call constructs a
    // fresh presenter.
    super("com.dordarix.android.api.TagsPresenter", "members/com.dordarix.android.api.TagsPresenter", false, TagsPresenter.class);
  }

  /**
   * Used internally to link bindings/adapters.
   */
  @Override 
  public void attach(Linker linker) {
    tagsDao = (Binding<TagsDao>) linker.requestBinding("com.dordarix.android.api.TagsDao", TagsPresenter.class, getClass().getClassLoader());
  }

  /**
   * Used internally to gather dependencies.
   */
  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(tagsDao);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for {@code Provider<TagsPresenter>}.
   */
  @Override 
  public TagsPresenter get() {
    TagsPresenter result = new TagsPresenter(tagsDao.get());
    return result;
  }

}
