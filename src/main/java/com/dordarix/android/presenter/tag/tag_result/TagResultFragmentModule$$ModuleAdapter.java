/*
 * Registers TagResultFragmentModule with Dagger: it member-injects TagResultFragment, includes
 * FragmentModule and contributes no bindings of its own.
 */
package com.dordarix.android.presenter.tag.tag_result;

import com.dordarix.android.dagger.FragmentModule;

import dagger.internal.ModuleAdapter;

public final class TagResultFragmentModule$$ModuleAdapter extends ModuleAdapter<TagResultFragmentModule> {
  private static final String[] INJECTS = { "members/com.dordarix.android.presenter.tag.tag_result.TagResultFragment" };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = {
      FragmentModule.class,
  };

  public TagResultFragmentModule$$ModuleAdapter() {
    super(TagResultFragmentModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }
}
