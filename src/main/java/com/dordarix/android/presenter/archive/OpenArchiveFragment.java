/*
 * Shows a page whose only action is a button that launches the calendar intent built by
 * IntentHelper. It opts out of the footer ad and does no setup once its view exists.
 */
package com.dordarix.android.presenter.archive;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.dordarix.android.R;
import com.dordarix.android.helper.IntentHelper;
import com.dordarix.android.presenter.BaseFragment;

public class OpenArchiveFragment extends BaseFragment {

  public static Fragment newInstance() {
    return new OpenArchiveFragment();
  }

  @Override public View onCreateSubView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return getActivity().getLayoutInflater().inflate(R.layout.open_archive_fragment, container, false);
  }

  /**
   * Returns false so the base fragment adds no footer ad to this page.
   */
  @Override protected boolean hasFooterAd() {
    return false;
  }

  @Override public void onFragmentViewCreated(View view, Bundle savedInstanceState) {

  }

  /**
   * Click handler declared for open_archive_btn. It starts the calendar intent from the host
   * activity rather than from the fragment.
   */
  @OnClick(R.id.open_archive_btn) public void openArchiveBtnClick() {
    getActivity().startActivity(IntentHelper.getCalendarIntent(getActivity()));
  }
}
