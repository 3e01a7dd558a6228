/*
 * Dagger module for ArchiveActivity that adds to the application graph and supplies the support
 * FragmentManager of the activity given at construction.
 */
package com.dordarix.android.presenter.archive;

import android.support.v4.app.FragmentManager;

import com.dordarix.android.dagger.ActivityModule;
import com.dordarix.android.dagger.ApplicationModule;

import dagger.Module;
import dagger.Provides;

@Module(
    injects = {
        ArchiveActivity.class
    },
    addsTo = ApplicationModule.class,
    includes = ActivityModule.class, library = true
)
public class ArchiveActivityModule {

  private ArchiveActivity mActivity;
  public ArchiveActivityModule(ArchiveActivity activity) {
    mActivity = activity;
  }

  @Provides
  FragmentManager providesFragmentManager() {
    return mActivity.getSupportFragmentManager();
  }
}
