/*
 * Hosts ArchiveFragment inside the base container activity and adds ArchiveActivityModule to the
 * injection modules. It hides or shows the inherited action button as the scroll listener
 * callbacks arrive.
 */
package com.dordarix.android.presenter.archive;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dordarix.android.helper.OnScrollViewListener;
import com.dordarix.android.presenter.BaseContainerActivity;

import java.util.List;

public class ArchiveActivity extends BaseContainerActivity implements OnScrollViewListener {

  /**
   * The base list is extended rather than replaced, so this module's FragmentManager binding joins
   * the inherited ones.
   */
  @Override protected List<Object> getModules() {
    List<Object> modules = super.getModules();
    modules.add(new ArchiveActivityModule(this));
    return modules;
  }

  @Override protected String getFragmentTag() {
    return ArchiveFragment.TAG;
  }

  @Override protected Fragment getFragment(Bundle bundle) {
    return ArchiveFragment.newInstance(bundle);
  }

  private void hideActionButton() {
    mActionBtn.setVisibility(View.GONE);
  }

  private void showActionButton() {
    mActionBtn.setVisibility(View.VISIBLE);
  }

  @Override public void onHide() {
    hideActionButton();
  }

  @Override public void onShow() {
    showActionButton();
  }
}
