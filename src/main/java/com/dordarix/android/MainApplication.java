/*
 * Application that starts Crashlytics, builds the root Dagger graph and injects its own presenters
 * and ads objects, then serves that graph to components that extend it through GraphProvider. It
 * also watches activity resume and pause to report foreground or background to one registered
 * listener, debounced through a Handler: each event records the state and time and posts the same
 * Runnable, which reports only if no newer event came within mDelay. Every destroyed activity
 * triggers a statistics report.
 */
package com.dordarix.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.crashlytics.android.Crashlytics;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.dordarix.android.ads.AdsDao;
import com.dordarix.android.ads.AdsPreferences;
import com.dordarix.android.api.StatisticsPresenter;
import com.dordarix.android.dagger.ApplicationModule;
import com.dordarix.android.dagger.GraphProvider;
import com.dordarix.android.gcm.NotificationPresenter;

import dagger.ObjectGraph;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import javax.inject.Inject;

public class MainApplication extends Application implements GraphProvider, Application.ActivityLifecycleCallbacks {

    @Inject
    StatisticsPresenter statisticsPresenter;

    @Inject
    NotificationPresenter notificationPresenter;

    @Inject
    AdsDao adsDao;

    @Inject
    AdsPreferences adsPreferences;

    private ObjectGraph mObjectGraph;

    /**
     * Latest state, set to true by a pause and to false by a resume; mRunnable reads it when it
     * fires.
     */
    private boolean mIsBackground = false;
    private Handler mHandler;
    private long mLastChange = 0L;
    /**
     * Quiet period in milliseconds that a state must hold before mListener hears of it.
     */
    private long mDelay = 500L;
    private OnLifeCycleListener mListener;
    private Runnable mRunnable;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        // Must run before the shouldShowBottomFooter call below, since adsPreferences is only set
        // once the graph injects this object.
        initializeDagger();

        registerActivityLifecycleCallbacks(this);

        mHandler = new Handler();
        // Reports the foreground/background state only once it has stayed unchanged for mDelay ms
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Example: a pause at t=0 and a resume at t=100 post runs at t=500 and t=600; the
                // first sees 400 ms since the last change and stays silent, the second sees 500
                // and reports false, so a quick activity switch gives one call.
                if (mListener != null && System.currentTimeMillis() - mLastChange >= mDelay) {
                    mListener.onLifeCycleChange(mIsBackground);
                }
            }
        };
        adsPreferences.shouldShowBottomFooter(true);
    }

    private void initializeDagger() {
        List<Object> modules = Lists.newArrayList();
        modules.add(new ApplicationModule(this));

        mObjectGraph = ObjectGraph.create(Iterables.toArray(modules, Object.class));
        mObjectGraph.inject(this);
    }

    /**
     * Inject a class that needs Dependency Injection
     *
     * @param object the object to inject members into
     */
    public void inject(Object object) {
        mObjectGraph.inject(object);
    }

    /**
     * Get the global {@link dagger.ObjectGraph}
     *
     * @return the base application graph
     */
    public ObjectGraph getApplicationGraph() {
        return mObjectGraph;
    }

    /**
     * Casts {@link android.app.Application} object into {@link MainApplication} object.
     * @param application instance of {@link Application}
     * @return casted object
     */
    public static MainApplication fromApplication(Application application) {
        // Throws ClassCastException when given any Application other than this class.
        return (MainApplication) application;
    }

    @Override
    public ObjectGraph getObjectGraph() {
        return mObjectGraph;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // State is only tracked while a listener is set, so events before setOnLifeCycleListener
        // leave mIsBackground and mLastChange untouched.
        if (mListener != null) {
            mIsBackground = false;
            mLastChange = System.currentTimeMillis();
            mHandler.postDelayed(mRunnable, mDelay);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (mListener != null) {
            mIsBackground = true;
            mLastChange = System.currentTimeMillis();
            mHandler.postDelayed(mRunnable, mDelay);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        statisticsPresenter.sendStatisticReport();
    }


    public void setOnLifeCycleListener(OnLifeCycleListener onLifeCycleListener) {
        this.mListener = onLifeCycleListener;
    }
}
