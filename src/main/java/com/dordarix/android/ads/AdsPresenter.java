/*
 * Turns the campaign JSON stored in AdsPreferences into streams of ads for the footer, video and
 * regular slots. The constructor parses the stored string into a CampaignResponse held in a
 * BehaviorSubject, so each later subscriber gets the latest response, and from it derives one list
 * per ad kind. The public ad streams skip empty lists, pick one element at random and record it
 * through StatisticsPresenter before emitting it. A value pushed into refreshObserver subscribes
 * to the preferences again. A footer flag, seeded from the preferences and writable through
 * hideFooterObserver, gates the footer stream.
 */
package com.dordarix.android.ads;

import android.support.annotation.NonNull;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;
import com.dordarix.android.ads.model.CampaignResponse;
import com.dordarix.android.api.StatisticsPresenter;
import com.dordarix.android.api.model.CampaignAdStatistic;

import java.util.ArrayList;
import java.util.Random;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class AdsPresenter {
    /**
     * Each emission holds the footer-kind elements of the latest response, in the order the
     * response lists them, and is empty when there are none.
     */
    @NonNull
    private final Observable<ImmutableList<CampaignResponse.CampaignsElement>> footerAdsObservable;
    @NonNull
    private final Observable<ImmutableList<CampaignResponse.CampaignsElement>> videoAdsObservable;
    @NonNull
    private final Observable<ImmutableList<CampaignResponse.CampaignsElement>> regularAdsObservable;
    /**
     * Only the constructor's preference chain feeds this subject. It replays the latest response
     * to every new subscriber, which is why resubscribing to a derived stream yields a fresh pick
     * at once.
     */
    @NonNull
    private final BehaviorSubject<CampaignResponse> campaignResponseObservable = BehaviorSubject.create();
    /**
     * The value true means show the footer ad. The constructor always seeds a value, so
     * subscribers never wait for a first flag.
     */
    @NonNull
    private final BehaviorSubject<Boolean> showFooterAdSubject = BehaviorSubject.create();
    @NonNull
    private final StatisticsPresenter statisticsPresenter;
    /**
     * Any value sent here triggers a reload of the stored campaigns, and the value itself is
     * ignored.
     */
    @NonNull
    private final PublishSubject<Object> refreshSubject = PublishSubject.create();

    @Inject
    public AdsPresenter(@NonNull final Gson gson, @NonNull final AdsPreferences adsPreferences,
                        @NonNull StatisticsPresenter statisticsPresenter) {
        this.statisticsPresenter = statisticsPresenter;
        // The initial Object makes the stored response load at construction, without waiting for a
        // refresh. Each later refresh subscribes to the preferences again, in place of the previous
        // subscription.
        refreshSubject
                .startWith(new Object())
                .switchMap(new Func1<Object, Observable<CampaignResponse>>() {
                    @Override
                    public Observable<CampaignResponse> call(Object o) {
                        // The preferences observable emits the stored string first, which gives
                        // subscribers a value at once, before any change notification arrives.
                        return adsPreferences.campaignResponseObservable()
                                .map(new Func1<String, CampaignResponse>() {
                                    @Override
                                    public CampaignResponse call(String s) {
                                        // A null or empty stored string becomes a response with no
                                        // campaigns rather than an error, so the derived lists
                                        // emit empty and the ad streams stay silent. Gson returns
                                        // null for a JSON null literal, and the next filter drops
                                        // that case.
                                        return Strings.isNullOrEmpty(s) ? new CampaignResponse(ImmutableList.<CampaignResponse.CampaignsElement>of())
                                                : gson.fromJson(s, CampaignResponse.class);
                                    }
                                })
                                .filter(new Func1<CampaignResponse, Boolean>() {
                                    @Override
                                    public Boolean call(CampaignResponse campaignResponse) {
                                        return campaignResponse != null;
                                    }
                                });
                    }
                })
                .subscribe(campaignResponseObservable);
        // The preference is read only once, here. Later changes reach the footer only through
        // values pushed into hideFooterObserver.
        showFooterAdSubject.onNext(adsPreferences.getShouldShowBottomFooter());
        // The three maps run separately for each subscriber of each derived stream. Nothing beyond
        // the subject's latest response is shared or cached.
        footerAdsObservable = campaignResponseObservable
                .map(new CampaignResponseImmutableListFunc1(CampaignResponse.CampaignsElement.FOOTER_TYPE));
        videoAdsObservable = campaignResponseObservable
                .map(new CampaignResponseImmutableListFunc1(CampaignResponse.CampaignsElement.VIDEO_TYPE));
        regularAdsObservable = campaignResponseObservable
                .map(new CampaignResponseImmutableListFunc1(CampaignResponse.CampaignsElement.REGULAR_TYPE));
    }

    @NonNull
    public Observable<CampaignResponse.CampaignsElement> footerAdObservable() {
        // Each true value subscribes to the footer list again. The latest list is replayed, so a
        // fresh random ad is picked and counted every time the flag turns true. The next flag value
        // ends that subscription, so a hidden footer picks nothing.
        return showFooterAdSubject
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean show) {
                        return show;
                    }
                })
                .flatMap(new Func1<Boolean, Observable<CampaignResponse.CampaignsElement>>() {
                    @Override
                    public Observable<CampaignResponse.CampaignsElement> call(Boolean aBoolean) {
                        return footerAdsObservable
                                .filter(new FilterFunc())
                                .map(new RandomAdFunc1())
                                .takeUntil(showFooterAdSubject.skip(1));
                    }
                })
                .doOnNext(new StatisticsFunc());
    }

    /**
     * Returns the flag subject itself. Pushing true shows the footer ad and pushing false hides
     * it.
     */
    @NonNull
    public Observer<Boolean> hideFooterObserver() {
        return showFooterAdSubject;
    }

    @NonNull
    public Observable<Boolean> getHideFooterObservable() {
        return showFooterAdSubject;
    }

    @NonNull
    public Observable<Boolean> footerAdVisibilityObservable() {
        // combineLatest waits for both sources, so the empty starting list lets it emit false
        // before any response arrives. For example, flag true with two footer ads gives true, and
        // flag true with no ads gives false.
        return Observable.combineLatest(showFooterAdSubject, footerAdsObservable.startWith(ImmutableList.<CampaignResponse.CampaignsElement>of()), new Func2<Boolean, ImmutableList<CampaignResponse.CampaignsElement>, Boolean>() {
            @Override
            public Boolean call(Boolean showFooterAd, ImmutableList<CampaignResponse.CampaignsElement> campaignsElements) {
                return !campaignsElements.isEmpty() && showFooterAd;
            }
        });
    }

    @NonNull
    public Observable<Boolean> hasVideoAdObservable() {
        // Emits true or false for every response, without picking an ad or recording statistics.
        return videoAdsObservable
                .map(new Func1<ImmutableList<CampaignResponse.CampaignsElement>, Boolean>() {
                    @Override
                    public Boolean call(ImmutableList<CampaignResponse.CampaignsElement> campaignsElements) {
                        return campaignsElements != null && !campaignsElements.isEmpty();
                    }
                });
    }

    @NonNull
    public Observable<String> videoAdObservable() {
        // For each response that has video ads, one random ad is recorded and then reduced to its
        // video string.
        return videoAdsObservable
                .filter(new FilterFunc())
                .map(new RandomAdFunc1())
                .doOnNext(new StatisticsFunc())
                .map(new Func1<CampaignResponse.CampaignsElement, String>() {
                    @Override
                    public String call(CampaignResponse.CampaignsElement campaignsElement) {
                        return campaignsElement.getVideo();
                    }
                });
    }

    @NonNull
    public Observable<CampaignResponse.CampaignsElement> regularAdObservable() {
        // Emits the whole element. Each new response brings a new random pick and a new statistics
        // entry.
        return regularAdsObservable
                .filter(new FilterFunc())
                .map(new RandomAdFunc1())
                .doOnNext(new StatisticsFunc());
    }

    /**
     * Any onNext value reloads the campaigns from the preferences.
     */
    public Observer<Object> refreshObserver() {
        return refreshSubject;
    }

    /**
     * Keeps only the elements whose kind equals adType exactly, in their original order. A null
     * kind never matches, because equals is called on adType.
     */
    private static class CampaignResponseImmutableListFunc1 implements Func1<CampaignResponse, ImmutableList<CampaignResponse.CampaignsElement>> {
        private final String adType;

        public CampaignResponseImmutableListFunc1(String adType) {
            this.adType = adType;
        }

        @Override
        public ImmutableList<CampaignResponse.CampaignsElement> call(CampaignResponse campaignResponse) {
            final ArrayList<CampaignResponse.CampaignsElement> temp = new ArrayList<>();
            for (CampaignResponse.CampaignsElement element : campaignResponse.getCampaigns()) {
                if (adType.equals(element.getKind())) {
                    temp.add(element);
                }
            }
            return ImmutableList.copyOf(temp);
        }
    }

    /**
     * Guards RandomAdFunc1, whose nextInt would throw on a size of zero.
     */
    private static class FilterFunc implements Func1<ImmutableList<CampaignResponse.CampaignsElement>, Boolean> {
        @Override
        public Boolean call(ImmutableList<CampaignResponse.CampaignsElement> campaignsElements) {
            return !campaignsElements.isEmpty();
        }
    }

    private class RandomAdFunc1
            implements Func1<ImmutableList<CampaignResponse.CampaignsElement>, CampaignResponse.CampaignsElement> {
        @Override
        public CampaignResponse.CampaignsElement call(ImmutableList<CampaignResponse.CampaignsElement> campaignsElements) {
            // Each call makes a new Random. nextInt(size) gives an index from 0 to size-1, so a
            // size of 3 gives 0, 1 or 2.
            return campaignsElements.get(new Random().nextInt(campaignsElements.size()));
        }
    }

    private class StatisticsFunc implements Action1<CampaignResponse.CampaignsElement> {
        @Override
        public void call(CampaignResponse.CampaignsElement campaignsElement) {
            // Runs as a side effect on the emitting thread, before the subscriber receives the ad.
            AdsPresenter.this.statisticsPresenter.addCampaignAd(
                    new CampaignAdStatistic(campaignsElement.getCampaignId(), campaignsElement.getCampaignAdId()));
        }
    }
}
