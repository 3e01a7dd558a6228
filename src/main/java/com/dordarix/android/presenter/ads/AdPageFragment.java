/*
 * Shows one square ad image on a pager page and opens either the ad's link or the image itself
 * when tapped. After the view is built it subscribes to the presenter's regular-ad stream. Each
 * emitted campaign records its image name, loads a cached copy of the image with Picasso if one
 * exists, and only in that case records the campaign URL. The tap handler reads those two fields,
 * and the URL survives recreation through the saved state. The host activity must implement
 * OnNextPageScrollListener, which is told to show its action button whenever this page becomes
 * visible.
 */
package com.dordarix.android.presenter.ads;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dordarix.android.OnNextPageScrollListener;
import com.dordarix.android.R;
import com.dordarix.android.ads.AdsPresenter;
import com.dordarix.android.ads.model.CampaignResponse;
import com.dordarix.android.helper.IntentHelper;
import com.dordarix.android.helper.Util;
import com.dordarix.android.helper.image.ImageUtil;
import com.dordarix.android.presenter.BaseFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;

public class AdPageFragment extends BaseFragment {
  @Inject
  Picasso mPicasso;
  @InjectView(R.id.ad_image_view)
  ImageView mAdImageView;

  private static final String ARG_AD_URL = "arg_ad_url";
  private String adUrl;
  private String squareImage;
  private Subscription subscription;
  @Inject
  AdsPresenter adsPresenter;
  private OnNextPageScrollListener mOnPageScrollListener;

  /**
   * The cast is checked at attach time rather than later, so a host without the listener fails at
   * once with its own toString in the message.
   */
  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      mOnPageScrollListener = (OnNextPageScrollListener) activity;
    } catch (
        ClassCastException e) {
      throw new ClassCastException(activity.toString()
          + " must implement OnFragmentConfirmListener");
    }
  }

  public static Fragment newInstance() {
    return new AdPageFragment();
  }

  @Override public View onCreateSubView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = getActivity().getLayoutInflater().inflate(R.layout.ad_page_fragment, container, false);
    ButterKnife.inject(this, view);
    return view;
  }

  @Override protected boolean hasFooterAd() {
    return false;
  }

  @Override public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      adUrl = savedInstanceState.getString(ARG_AD_URL);
    }
    subscription = adsPresenter.regularAdObservable().subscribe(new Action1<CampaignResponse.CampaignsElement>() {
      @Override public void call(CampaignResponse.CampaignsElement campaignsElement) {
        squareImage = campaignsElement.getSquareImage();

        // The cache name is the helper's file name for the image and campaign id with "square"
        // appended. Only a file already on disk is shown; otherwise the image view is hidden and
        // adUrl keeps its earlier value.
        File file =
            ImageUtil.getFile(getActivity(), Util.getFileName(squareImage, campaignsElement.getCampaignAdId())
                + "square");
        if (file != null && file.exists()) {
          mPicasso.load(file).into(mAdImageView, new Callback() {
            @Override public void onSuccess() {
              mAdImageView.setVisibility(View.VISIBLE);
            }
            @Override public void onError() {
              mAdImageView.setVisibility(View.GONE);
            }
          });
          adUrl = campaignsElement.getUrl();
        } else {
          mAdImageView.setVisibility(View.GONE);
        }
      }
    });
  }

  /**
   * This subscription is not bound to the lifecycle, so it is cancelled here to stop campaign
   * emissions from touching mAdImageView after the view is gone.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    if (subscription != null) {
      subscription.unsubscribe();
      subscription = null;
    }
  }

  /**
   * A non-empty adUrl wins. With no URL the tap opens the square image name instead, which is
   * still null if no campaign has arrived yet.
   */
  @OnClick(R.id.ad_image_view) public void openAdBtnClick() {
    if (!TextUtils.isEmpty(adUrl)) {
      startActivity(IntentHelper.getWebIntent(adUrl));
    } else {
      startActivity(IntentHelper.getImageIntent(getActivity(), squareImage, "", ""));
    }
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    if (isVisibleToUser && mOnPageScrollListener != null) {
      mOnPageScrollListener.showActionButton();
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(ARG_AD_URL, adUrl);
  }
}
