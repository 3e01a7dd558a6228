package com.dordarix.android.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.appunite.rx.functions.Functions1;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.jakewharton.rxbinding.view.RxView;
import com.dordarix.android.R;
import com.dordarix.android.ads.AdsDao;
import com.dordarix.android.ads.AdsPreferences;
import com.dordarix.android.ads.AdsPresenter;
import com.dordarix.android.ads.model.CampaignResponse;
import com.dordarix.android.api.exception.UnauthorizedServerException;
import com.dordarix.android.content.UserPreferences;
import com.dordarix.android.dagger.GraphProvider;
import com.dordarix.android.helper.IntentHelper;
import com.dordarix.android.helper.LifecycleMainObservable;
import com.dordarix.android.helper.Util;
import com.dordarix.android.helper.image.ImageUtil;
import com.dordarix.android.view.button.OpenSansRegularButton;
import com.dordarix.android.view.edit_text.MerriweatherBoldEditText;
import com.dordarix.android.view.edit_text.OpenSansLightEditText;
import com.dordarix.android.view.text_view.MerriweatherBoldTextView;
import com.dordarix.android.view.text_view.MerriweatherItalicTextView;
import com.dordarix.android.view.text_view.MerriweatherLightTextView;
import com.dordarix.android.view.text_view.MerriweatherRegularTextView;
import com.dordarix.android.view.text_view.OpenSansBoldTextView;
import com.dordarix.android.view.text_view.OpenSansItalicTextView;
import com.dordarix.android.view.text_view.OpenSansLightTextView;
import com.dordarix.android.view.text_view.OpenSansRegularTextView;
import com.dordarix.android.view.text_view.TahomaBoldTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.trello.rxlifecycle.FragmentEvent;

import dagger.ObjectGraph;

import java.io.File;
import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.android.view.ViewActions;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment implements GraphProvider {

    /**
     * Optional, so this stays null when the content has no ad container, for example when
     * hasFooterAd returns false.
     */
    @InjectView(R.id.footer_ad)
    @Optional
    protected View footerAd;

    @InjectView(R.id.footer_ad_close)
    @Optional
    View footerAdCloseBtn;

    @InjectView(R.id.footer_image_view)
    @Optional
    ImageView footerAdImageView;

    @Inject
    Picasso picasso;

    @Inject
    UserPreferences mUserPreferences;

    @Inject
    protected AdsPresenter adsPresenter;

    @Inject
    AdsPreferences adsPreferences;

    private ObjectGraph mFragmentGraph;
    private AssetManager mAssetManager;

    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so late subscribers still
     * learn the current lifecycle state.
     */
    @Nonnull
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    private final LifecycleMainObservable lifecycleMainObservable = new LifecycleMainObservable(
            new LifecycleMainObservable.LifecycleProviderFragment(lifecycleSubject)
    );

    /**
     * Non-null only while footer subscriptions are live, between refreshFooter and onDestroyView.
     */
    private CompositeSubscription footerAdSubscription;

    /**
     * The graph must exist before any injected field is used, since every later callback relies on
     * the fields that inject sets here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // creating new object graph with fragment activity and fragment modules
            final GraphProvider parentGraphProvider = ((GraphProvider) activity);
            // A null activity would pass the cast, so this check turns it into a
            // NullPointerException before getObjectGraph is called.
            Preconditions.checkNotNull(parentGraphProvider);
            // The child graph extends the activity graph with this fragment's modules; with the
            // default empty list it adds nothing.
            mFragmentGraph = parentGraphProvider.getObjectGraph()
                    .plus(Iterables.toArray(getModules(), Object.class));
        } catch (ClassCastException e) {
            throw new RuntimeException("Activity or ParentFragment does not implement " +
                    GraphProvider.class.getSimpleName(), e);
        }

        // injecting all dependencies to classes
        mFragmentGraph.inject(this);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view;
        // With a footer, the subclass view is added into the fragment_container slot of
        // ad_container, so the returned root is the wrapper and not the subclass view.
        if (hasFooterAd()) {
            final ViewGroup adContainer = (ViewGroup) inflater.inflate(R.layout.ad_container, container, false);
            final ViewGroup fragmentContainer = (ViewGroup) adContainer.findViewById(R.id.fragment_container);

            fragmentContainer.addView(onCreateSubView(inflater, container, savedInstanceState));
            view = adContainer;
        } else {
            view = onCreateSubView(inflater, container, savedInstanceState);
        }

        return view;
    }

    /**
     * Method that could be override to hide footer ad.
     */
    protected boolean hasFooterAd() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen after onCreateView has returned the wrapped root, so the footer
        // views inside ad_container can be found.
        ButterKnife.inject(this, view);

        // Typefaces are set only on Lollipop and newer; on older versions the views keep whatever
        // their own classes set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAssetManager = getActivity().getAssets();
            checkFonts(view);
        }
        refreshFooter();

        // The subclass hook runs after the footer is wired, and CREATE_VIEW is emitted only after
        // the hook returns.
        onFragmentViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    protected void refreshFooter() {
        // Without the image view, for example when the layout has no footer, no subscription is
        // made and footerAdSubscription stays null.
        if (hasFooterAd() && footerAdImageView != null) {
            // All three subscriptions share one CompositeSubscription so a single unsubscribe in
            // onDestroyView ends them together.
            footerAdSubscription = new CompositeSubscription(
                    adsPresenter.footerAdObservable()
                            .subscribe(new Action1<CampaignResponse.CampaignsElement>() {
                                @Override
                                public void call(final CampaignResponse.CampaignsElement campaignsElement) {
                                    // The ad image is read only from a local file named from the
                                    // random image and campaign id, plus AD_SUFFIX for the square
                                    // image as AdsDao saves it. If that file is absent, the
                                    // footer is hidden instead.
                                    final String image = campaignsElement.getRandImage();
                                    final File file = ImageUtil.getFile(getActivity(), Util.getFileName(image, campaignsElement.getCampaignAdId())
                                            + (Strings.nullToEmpty(campaignsElement.getSquareImage()).equals(image) ? AdsDao.AD_SUFFIX : ""));
                                    if (file != null && file.exists()) {
                                        // Picasso reports the outcome through the callback, so the
                                        // footer becomes visible only once the image has actually
                                        // been decoded.
                                        picasso.load(file).into(footerAdImageView, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                footerAdImageView.setVisibility(View.VISIBLE);
                                                footerAd.setVisibility(View.VISIBLE);
                                                footerAdCloseBtn.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onError() {

                                                footerAdImageView.setVisibility(View.GONE);
                                                footerAd.setVisibility(View.GONE);
                                            }
                                        });
                                        // A click opens the campaign url in a browser intent; a
                                        // null or empty url makes the click do nothing.
                                        footerAdImageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                final String url = campaignsElement.getUrl();
                                                if (!Strings.isNullOrEmpty(url)) {
                                                    startActivity(IntentHelper.getWebIntent(url));
                                                }
                                            }
                                        });
                                    } else {
                                        footerAdImageView.setVisibility(View.GONE);
                                        footerAd.setVisibility(View.GONE);
                                    }
                                }
                            }),
                    RxView.clicks(footerAdCloseBtn)
                            .map(Functions1.returnFalse())
                            .subscribe(adsPresenter.hideFooterObserver()),
                    adsPresenter.footerAdVisibilityObservable()
                            .subscribe(ViewActions.setVisibility(footerAd))
            );
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        // The subscriptions and the footer image's load hold the bound views, so they end with the
        // view. Nulling the field lets a recreated view start fresh.
        if (footerAdSubscription != null) {
            picasso.cancelRequest(footerAdImageView);
            footerAdSubscription.unsubscribe();
            footerAdSubscription = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
        // Each resume pushes the stored preference into the hide observer, so the footer's
        // visibility is set again from saved state after returning to the fragment.
        adsPresenter.hideFooterObserver().onNext(adsPreferences.getShouldShowBottomFooter());
    }

    @Override
    public void onPause() {
        // Teardown events are emitted before the super call, while creation events follow it, so
        // subscribers see PAUSE, STOP, DESTROY and DETACH while the fragment is still in the
        // earlier state.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    /**
     * Supplies the content view; when hasFooterAd is true it is placed inside the ad container.
     */
    public abstract View onCreateSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Runs from onViewCreated after views are bound, fonts set and the footer started, but before
     * CREATE_VIEW is emitted.
     */
    public abstract void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState);


    @Nonnull
    public Observable<FragmentEvent> lifecycle() {
        // asObservable hides the subject, so callers can read events but cannot push their own.
        return lifecycleSubject.asObservable();
    }

    @Nonnull
    public LifecycleMainObservable lifecycleMainObservable() {
        return lifecycleMainObservable;
    }

    /**
     * Applies the custom typefaces to the font-specific child views of the parent view.
     *
     * @param v This is first view that you want to search for child views and change type face.
     */
    private void checkFonts(View v) {
        // A ViewGroup is only searched and never given a typeface itself, so a font view that is
        // also a ViewGroup would be skipped; views of other types are left unchanged.
        if (v instanceof ViewGroup) {
            int childCount = ((ViewGroup) v).getChildCount();
            for (int i = 0; i < childCount; i++) {
                checkFonts(((ViewGroup) v).getChildAt(i));
            }
        } else if (v instanceof OpenSansRegularButton) {
            ((OpenSansRegularButton) v).setTypeface(Util.getTypeface(mAssetManager, "OpenSans-Regular.ttf"));
        } else if (v instanceof MerriweatherBoldEditText) {
            ((MerriweatherBoldEditText) v).setTypeface(Util.getTypeface(mAssetManager, "Merriweather-Bold.otf"));
        } else if (v instanceof OpenSansLightEditText) {
            ((OpenSansLightEditText) v).setTypeface(Util.getTypeface(mAssetManager, "OpenSans-Light.ttf"));
        } else if (v instanceof MerriweatherBoldTextView) {
            ((MerriweatherBoldTextView) v).setTypeface(Util.getTypeface(mAssetManager, "Merriweather-Bold.otf"));
        } else if (v instanceof MerriweatherItalicTextView) {
            ((MerriweatherItalicTextView) v).setTypeface(Util.getTypeface(mAssetManager, "Merriweather-Italic.otf"));
        } else if (v instanceof MerriweatherLightTextView) {
            ((MerriweatherLightTextView) v).setTypeface(Util.getTypeface(mAssetManager, "Merriweather-Light.otf"));
        } else if (v instanceof MerriweatherRegularTextView) {
            ((MerriweatherRegularTextView) v).setTypeface(Util.getTypeface(mAssetManager, "Merriweather-Regular.otf"));
        } else if (v instanceof OpenSansBoldTextView) {
            ((OpenSansBoldTextView) v).setTypeface(Util.getTypeface(mAssetManager, "OpenSans-Bold.ttf"));
        } else if (v instanceof OpenSansItalicTextView) {
            ((OpenSansItalicTextView) v).setTypeface(Util.getTypeface(mAssetManager, "OpenSans-Italic.ttf"));
        } else if (v instanceof OpenSansLightTextView) {
            ((OpenSansLightTextView) v).setTypeface(Util.getTypeface(mAssetManager, "OpenSans-Light.ttf"));
        } else if (v instanceof OpenSansRegularTextView) {
            ((OpenSansRegularTextView) v).setTypeface(Util.getTypeface(mAssetManager, "OpenSans-Regular.ttf"));
        } else if (v instanceof TahomaBoldTextView) {
            ((TahomaBoldTextView) v).setTypeface(Util.getTypeface(mAssetManager, "tahomabd.ttf"));
        }
    }

    public void handleError(Throwable e) {
        // Only UnauthorizedServerException leads to a new login; every other error is ignored
        // here.
        if (e instanceof UnauthorizedServerException) {
            login();
        }
    }

    private void login() {
        // Stored user preferences are cleared before relaunch, so the restarted app begins with no
        // saved user data.
        mUserPreferences.edit().clear().commit();
        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(
                getActivity().getPackageName());
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above the launch activity if it is
        // already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public ObjectGraph getObjectGraph() {
        // Null until onAttach has run, so child fragments can only build their graphs after this
        // fragment is attached.
        return mFragmentGraph;
    }

    /**
     * Subclasses override this to add modules to the fragment graph; a new list is returned on
     * each call.
     */
    protected List<Object> getModules() {
        return Lists.newArrayList();
    }
}
