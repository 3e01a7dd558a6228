/*
 * Stores the latest ad campaign response as a JSON string, along with a bottom-footer flag, in a
 * private SharedPreferences file. campaignResponseObservable first emits the stored value and then
 * each later value written under the campaign key, which it detects by listening for preference
 * changes. saveCampaignResponse is the writer that triggers those emissions.
 * getCampaignResponseAdUrl parses the stored JSON and picks a random video URL from it.
 */
package com.dordarix.android.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.dordarix.android.ads.model.CampaignResponse;
import com.dordarix.android.dagger.ForApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class AdsPreferences {

    private static final String PREFS_NAME = "lwnews_ads_preferences";
    private static final String CAMPAIGN_JSON_RESPONSE = "campaign_json_response";
    private static final String SHOW_BOTTOM_FOOTER = "show_bottom_footer";

    private final SharedPreferences sharedPreferences;
    private final Gson gson;

    @Inject public AdsPreferences(@ForApplication Context context, Gson gson) {
        this.sharedPreferences =
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.gson = gson;
    }

    /**
     * commit writes synchronously, so the value is persisted and change listeners have been
     * notified before this returns.
     */
    public void saveCampaignResponse(String campaignResponse) {
        sharedPreferences.edit()
                .putString(CAMPAIGN_JSON_RESPONSE, campaignResponse)
                .commit();
    }

    public void shouldShowBottomFooter(boolean shouldShow) {
        sharedPreferences.edit()
                .putBoolean(SHOW_BOTTOM_FOOTER, shouldShow)
                .commit();
    }

    /**
     * share makes all subscribers use one preference listener, registered at the first
     * subscription and removed when the last one unsubscribes. The startWith value is read when
     * this method runs, not at subscription time, and is null if nothing is stored.
     */
    public @NonNull Observable<String> campaignResponseObservable() {
        return Observable.create(new Observable.OnSubscribe<String>() {

            @Override public void call(final Subscriber<? super String> subscriber) {
                final SharedPreferences.OnSharedPreferenceChangeListener changeListener
                        = new SharedPreferences.OnSharedPreferenceChangeListener() {
                    @Override public void onSharedPreferenceChanged(
                            SharedPreferences sharedPreferences, String key) {
                        // Only the campaign key is forwarded, so footer flag changes emit nothing;
                        // the value is read again from preferences, so a removed key emits null.
                        if (CAMPAIGN_JSON_RESPONSE.equals(key)) {
                            subscriber.onNext(
                                    sharedPreferences.getString(CAMPAIGN_JSON_RESPONSE, null));
                        }
                    }
                };

                sharedPreferences.registerOnSharedPreferenceChangeListener(changeListener);
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override public void call() {
                        sharedPreferences.unregisterOnSharedPreferenceChangeListener(changeListener);
                    }
                }));
            }
        }).share().startWith(sharedPreferences.getString(CAMPAIGN_JSON_RESPONSE, null));
    }

    public String getCampaignResponse() {
        return sharedPreferences.getString(CAMPAIGN_JSON_RESPONSE, null);
    }

    /**
     * The footer is shown by default until false is saved.
     */
    public boolean getShouldShowBottomFooter() {
        return sharedPreferences.getBoolean(SHOW_BOTTOM_FOOTER, true);
    }

    public String getCampaignResponseAdUrl() {
        // Gson returns null for null input, which the check below relies on; with nothing stored,
        // the method returns null.
        CampaignResponse response = gson.fromJson(getCampaignResponse(), CampaignResponse.class);
        List<CampaignResponse.CampaignsElement> adsWithVideo = new ArrayList<>();
        String videoUrl = null;

        if(response != null){
            for(CampaignResponse.CampaignsElement adElement : response.getCampaigns()){
                if(adElement.getVideo() != null){
                    adsWithVideo.add(adElement);
                }
            }
            if(adsWithVideo.size() != 0) {
                // Example: with three campaigns of which two have a video, nextInt(2) returns 0 or
                // 1, picking one of those two with equal odds.
                int random = new Random().nextInt(adsWithVideo.size());
                videoUrl = adsWithVideo.get(random).getVideo();
            }
        }

        return videoUrl;
    }
}
