/*
 * Statistics payload: campaign ad views and video view strings wrapped in a private Statistics
 * object, plus a device kind always set to android. The lists are stored as given, and nothing
 * here reads the fields back.
 */
package com.dordarix.android.api.model;

import java.util.ArrayList;
import java.util.List;

public class StatisticsType {

    private final Statistics statistics;
    private final String deviceKind;

    public StatisticsType(List<CampaignAdStatistic> campaignAdViews, ArrayList<String> videoViews) {
        this.statistics = new Statistics(campaignAdViews, videoViews);
        this.deviceKind = "android";
    }

    private class Statistics {

        private final List<CampaignAdStatistic> campaignAdViews;
        private final ArrayList<String> videoViews;

        public Statistics(List<CampaignAdStatistic> campaignAdViews, ArrayList<String> videoViews) {
            this.campaignAdViews = campaignAdViews;
            this.videoViews = videoViews;
        }
    }
}
