/*
 * Tells Dagger that CommentActivityModule can inject CommentActivity's members and includes
 * ActivityModule; it adds no provides bindings of its own.
 */
package com.dordarix.android.presenter.comment;

import com.dordarix.android.dagger.ActivityModule;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link CommentActivityModule}; it has none.
 */
public final class CommentActivityModule$$ModuleAdapter extends ModuleAdapter<CommentActivityModule> {
  private static final String[] INJECTS = { "members/com.dordarix.android.presenter.comment.CommentActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
      ActivityModule.class,
  };

  public CommentActivityModule$$ModuleAdapter() {
    super(CommentActivityModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /* complete */, true /* library */);
  }

  /**
   * Builds the module with its no-argument constructor when the graph needs an instance it was not
   * given.
   */
  @Override public CommentActivityModule newModule() {
    return new CommentActivityModule();
  }
}
