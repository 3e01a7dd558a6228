/*
 * Fetches the ad campaign list as soon as the object is constructed. The request runs on the
 * worker's executor and its result is delivered on the main thread, where it is stored as JSON in
 * AdsPreferences and used to save each campaign's images through FileHelper. Failures are only
 * logged, so any previously stored campaigns stay in place.
 */
package com.dordarix.android.ads;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.dordarix.android.ads.model.CampaignResponse;
import com.dordarix.android.api.ApiService;
import com.dordarix.android.helper.FileHelper;
import com.dordarix.android.worker.RxWorker;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@Singleton
public class AdsDao {

    public static final String AD_SUFFIX = "square";
    @NonNull private final FileHelper fileHelper;

    @Inject public AdsDao(@NonNull ApiService apiService,
                          @NonNull RxWorker worker,
                          @NonNull final Gson gson,
                          @NonNull final AdsPreferences adsPreferences,
                          @NonNull final FileHelper fileHelper) {
        this.fileHelper = fileHelper;
        apiService.getAllAds()
                .subscribeOn(worker.executor())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CampaignResponse>() {
                    @Override public void call(CampaignResponse response) {
                        // Serialising the response back to JSON lets AdsPreferences store it as a
                        // string and emit it to subscribers of campaignResponseObservable.
                        final String res = gson.toJson(response);
                        if (!Strings.isNullOrEmpty(res)) {
                            adsPreferences.saveCampaignResponse(res);
                        }

                        checkAdsImages(response);
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        Log.d("Ads response FAILED", Strings.nullToEmpty(throwable.getMessage()));
                    }
                });
    }

    /**
     * A campaign can have two images: the square one is saved with AD_SUFFIX, the wide one without
     * it, and empty URLs are skipped. getCampaigns must return a non-null list or the loop throws.
     */
    private void checkAdsImages(CampaignResponse campaignResponse) {
        for (CampaignResponse.CampaignsElement element : campaignResponse.getCampaigns()) {
            String squareImage = element.getSquareImage();
            if (!Strings.isNullOrEmpty(squareImage)) {
                fileHelper.saveAdFile(squareImage, element.getCampaignAdId(), AD_SUFFIX);
            }

            String image = element.getImage();
            if (!Strings.isNullOrEmpty(image)) {
                fileHelper.saveAdFile(image, element.getCampaignAdId());
            }
        }
    }
}
