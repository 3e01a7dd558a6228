/*
 * Immutable pair of campaign id and ad id with no accessors, listed in StatisticsType as ad views.
 */
package com.dordarix.android.api.model;

public class CampaignAdStatistic {

    private final String campaignId;
    private final String campaignAdId;

    public CampaignAdStatistic(String campaignId, String campaignAdId) {
        this.campaignId = campaignId;
        this.campaignAdId = campaignAdId;
    }
}
