package com.dordarix.android.dagger;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.appunite.rx.dagger.NetworkScheduler;
import com.appunite.rx.dagger.UiScheduler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.common.base.Strings;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dordarix.android.MainApplication;
import com.dordarix.android.R;
import com.dordarix.android.adapter.SearchAdapter;
import com.dordarix.android.adapter.TagResultAdapter;
import com.dordarix.android.api.ApiErrorHandler;
import com.dordarix.android.api.ApiService;
import com.dordarix.android.audio.AudioController;
import com.dordarix.android.content.UserPreferences;
import com.dordarix.android.helper.FileHelper;
import com.dordarix.android.helper.PollexorRequestTransformer;
import com.dordarix.android.presenter.ImageFragment;
import com.dordarix.android.presenter.MediaActivity;
import com.dordarix.android.widget.PostRemoteViewsFactory;
import com.dordarix.android.worker.DataWorker;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Picasso;

import dagger.Module;
import dagger.Provides;

import de.greenrobot.event.EventBus;

import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The root graph, built once by MainApplication. Every activity, fragment and service graph adds
 * to it. DataWorker is listed so that its single writer thread is shared by the whole app.
 */
@Module(
        includes = DaoModule.class,
        injects = {
                MainApplication.class,
                FileHelper.class,
                PostRemoteViewsFactory.class,
                SearchAdapter.class,
                TagResultAdapter.class,
                MediaActivity.class,
                ImageFragment.class,
                DataWorker.class
        },
        library = true
)
public class ApplicationModule {

    /**
     * The server and the Thumbor base URLs come from these system properties when set, else from
     * the string resources of the same names.
     */
    private static final String API_ENDPOINT = "api_endpoint";
    private static final String THUMBOR_URL = "thumbor_url";

    private final MainApplication mApplication;

    public ApplicationModule(MainApplication application) {
        mApplication = application;
    }

    @Provides @ForApplication Context provideApplicationContext() {
        return mApplication;
    }

    @Provides @UiScheduler Scheduler provideUiScheduler() {
        return AndroidSchedulers.mainThread();
    }

    @Provides @NetworkScheduler Scheduler provideNetworkScheduler() {
        return Schedulers.io();
    }

    /**
     * JSON keys are the field names in snake_case, e.g. likesCount is "likes_count".
     */
    @Provides @Singleton Gson provideGson() {
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
    }

    /**
     * Every request carries the stored access token, when there is one, as X-Auth-Token. The
     * token is read per request, so a login or logout applies at once.
     */
    @Provides @Singleton ApiService provideApiService(Gson gson, final UserPreferences userPreferences) {
        return new RestAdapter.Builder()
                .setEndpoint(System.getProperty(API_ENDPOINT, mApplication.getString(R.string.api_endpoint)))
                .setClient(new OkClient(new OkHttpClient()))
                .setConverter(new GsonConverter(gson))
                .setErrorHandler(new ApiErrorHandler())
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        String token = userPreferences.getAuthToken();
                        if (!Strings.isNullOrEmpty(token)) {
                            request.addHeader("X-Auth-Token", token);
                        }
                    }
                })
                .build()
                .create(ApiService.class);
    }

    @Provides @Singleton Picasso providePicasso() {
        return new Picasso.Builder(mApplication)
                .requestTransformer(new PollexorRequestTransformer(
                        System.getProperty(THUMBOR_URL, mApplication.getString(R.string.thumbor_url))))
                .build();
    }

    /**
     * The default bus, because the producers post to EventBus.getDefault() directly.
     */
    @Provides EventBus provideEventBus() {
        return EventBus.getDefault();
    }

    @Provides Resources provideResources() {
        return mApplication.getResources();
    }

    @Provides Handler provideHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * One controller for the player service and every screen that shows playback.
     */
    @Provides @Singleton AudioController provideAudioController() {
        return new AudioController();
    }

    @Provides RequestManagerProvider provideRequestManagerProvider() {
        return new RequestManagerProvider() {
            @Override
            public RequestManager get() {
                return Glide.with(mApplication);
            }
        };
    }
}
