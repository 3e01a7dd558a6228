/*
 * Collects ad-campaign views and viewed video post IDs in memory and sends them in one report.
 * sendStatisticReport posts copies of both lists. The sent entries are removed only when the
 * server answers, so after an error everything stays queued for the next report.
 */
package com.dordarix.android.api;

import android.support.annotation.NonNull;

import com.dordarix.android.api.model.CampaignAdStatistic;
import com.dordarix.android.api.model.StatisticsType;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.client.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Singleton
public class StatisticsPresenter {

    private final ArrayList<CampaignAdStatistic> campaignAdStatistics;
    private final ArrayList<String> videoStatistics;
    private final ApiService apiService;

    @Inject
    public StatisticsPresenter(@NonNull ApiService apiService) {
        this.campaignAdStatistics = new ArrayList<CampaignAdStatistic>();
        this.videoStatistics = new ArrayList<String>();
        this.apiService = apiService;
    }

    public void addNewVideoPostId(@NonNull String postId) {
        this.videoStatistics.add(postId);
    }

    public void addCampaignAd(@NonNull CampaignAdStatistic campaignAdStatistic) {
        this.campaignAdStatistics.add(campaignAdStatistic);
    }

    public void sendStatisticReport() {
        // The report carries copies, so views added while it is on its way stay for the next one.
        final ArrayList<CampaignAdStatistic> sentCampaignAds = new ArrayList<CampaignAdStatistic>(campaignAdStatistics);
        final ArrayList<String> sentVideos = new ArrayList<String>(videoStatistics);
        apiService.statistics(new StatisticsType(sentCampaignAds, sentVideos))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Response>() {
            @Override
            public void onCompleted() {
            }

            // An error removes nothing, so the same entries are sent again with the next report.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Response response) {
                // Removes one occurrence per sent entry, so duplicates and entries added during
                // the request are counted correctly. For example, if [a, a] was sent and a third a
                // was added in the meantime, two are removed and [a] remains.
                for (CampaignAdStatistic campaignAdStatistic : sentCampaignAds) {
                    campaignAdStatistics.remove(campaignAdStatistic);
                }
                for (String postId : sentVideos) {
                    videoStatistics.remove(postId);
                }
            }
        });

    }
}
