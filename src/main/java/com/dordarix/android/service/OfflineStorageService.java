/*
 * Runs a service that downloads posts, saves them through PostContentHelper and asks the post
 * widget to refresh. Started intents pick an action in onStartCommand. REFRESH_POST starts a
 * request whose results arrive through this class's own Observer methods: onNext prefetches images
 * and queues the save and then a widget update on DataWorker, and onError schedules another
 * attempt. Bound clients receive the service object itself through LocalBinder.
 */
package com.dordarix.android.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.appunite.rx.ResponseOrError;
import com.appunite.rx.dagger.NetworkScheduler;
import com.appunite.rx.operators.MoreOperators;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.dordarix.android.BaseService;
import com.dordarix.android.api.ApiService;
import com.dordarix.android.api.model.Post;
import com.dordarix.android.api.model.ResponsePosts;
import com.dordarix.android.content.PostContentHelper;
import com.dordarix.android.gcm.NotificationEvent;
import com.dordarix.android.widget.PostWidgetProvider;
import com.dordarix.android.worker.DataWorker;
import com.dordarix.android.worker.RxWorker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OfflineStorageService extends BaseService implements Observer<ResponsePosts> {

    public static final String START_SERVICE = "start_service";

    public static final String DEVICE_UUID = "arg_device_uuid";
    /**
     * One binder per service instance, returned by onBind for every intent.
     */
    private LocalBinder mLocalBinder = new LocalBinder();

    @Inject RxWorker mRxWorker;
    @Inject ApiService mApiService;
    @Inject DataWorker mDataWorker;
    @Inject Picasso picasso;
    @NetworkScheduler
    @Inject Scheduler networkScheduler;

    public static final String REFRESH_POST = "refresh_post";

    @Override
    public IBinder onBind(Intent intent) {
        return mLocalBinder;
    }

    /**
     * As an inner class, getService can return the enclosing instance; this works only for clients
     * in the same process.
     */
    public class LocalBinder extends Binder {
        public  OfflineStorageService getService() {
            // Return this service instance so clients can call public methods
            return OfflineStorageService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, final int flags, final int startId) {
        if (intent != null) {
            // A missing action becomes empty so it matches no branch; a null intent skips every
            // action.
            final String action = Strings.nullToEmpty(intent.getAction());

            if (START_SERVICE.equals(action)) {
                // Only starts the service; nothing else to do
            } else if (REFRESH_POST.equals(action)) {
                refreshPosts();
            } else if ("com.dordarix.android.RefreshNotification".equals(action)) {
                // Extras are read without checks, so any missing one is null in the event, and
                // postId is passed to like unchanged.
                final String message = intent.getStringExtra("text");
                final String title = intent.getStringExtra("title");
                final String postId = intent.getStringExtra("postId");
                final String imageUrl = intent.getStringExtra("image_url");
                // The NotificationEvent is posted only when the like call emits a Post; completion
                // and errors do nothing, so a failed call posts no event.
                mApiService
                        .like(postId)
                        .subscribe(new Observer<Post>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(final Throwable e) {

                            }

                            @Override
                            public void onNext(final Post post) {
                                EventBus.getDefault().post(new NotificationEvent(message, title, postId, imageUrl, false));
                            }
                        });

            }
        }
        // Every branch ends here, so the restart behavior is whatever BaseService returns.
        return super.onStartCommand(intent, flags, startId);
    }



    private void refreshPosts() {
        // The request runs on the network scheduler and is switched to the main thread. Errors are
        // then wrapped as ResponseOrError values and passed through repeatOnError with the network
        // scheduler, and onlySuccess keeps only successful responses, so onNext receives plain
        // ResponsePosts.
        mApiService
                .posts()
                .subscribeOn(networkScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ResponseOrError.<ResponsePosts>toResponseOrErrorObservable())
                .compose(MoreOperators.<ResponseOrError<ResponsePosts>>repeatOnError(networkScheduler))
                .compose(ResponseOrError.<ResponsePosts>onlySuccess())
                .subscribe(OfflineStorageService.this);
    }


    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(final Throwable e) {
        // Retry the refresh after two minutes
        Observable.timer(2, TimeUnit.MINUTES).subscribe(new Action1<Long>() {

            // Runs once when the timer fires; refreshPosts builds a fresh subscription rather than
            // reusing the failed one.
            @Override
            public void call(final Long aLong) {
                refreshPosts();
            }
        });
    }

    @Override
    public void onNext(final ResponsePosts responsePosts) {
        for (final Post post : responsePosts.getPosts()) {
            final String imageUrl = post.imageUrl;
            // TextUtils.isEmpty treats null and empty URLs alike, so posts without an image are
            // skipped.
            if (!TextUtils.isEmpty(imageUrl)) {
                // The Target callbacks are empty, so each bitmap is dropped. The load only pulls
                // the image, resized to 1024 by 1024, through Picasso, and it runs apart from the
                // save below.
                picasso
                        .load(imageUrl)
                        .resize(1024, 1024)
                        .into(new Target() {
                            @Override
                            public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {
                            }

                            @Override
                            public void onBitmapFailed(final Drawable errorDrawable) {

                            }

                            @Override
                            public void onPrepareLoad(final Drawable placeHolderDrawable) {

                            }
                        });
            }
        }
        // Saving is handed to DataWorker. The widget update is a task queued after it: the worker
        // runs its tasks in order, so the widget reads the saved rows.
        mDataWorker.submit(PostContentHelper.savePosts(this, responsePosts.getPosts()));
        mDataWorker.submit(new Runnable() {
            @Override
            public void run() {
                updateWidget();
            }
        });
    }

    private void updateWidget() {
        // An explicit intent to PostWidgetProvider with the standard widget update action asks the
        // provider to redraw; no widget id extras are added here.
        Intent intent = new Intent(this, PostWidgetProvider.class);
        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        sendBroadcast(intent);
    }

    @Override
    public List<Object> getModules() {
        // Returns one module built with this service, which names OfflineStorageService as its
        // injection target and includes ServiceModule.
        List<Object> arrayList = Lists.newArrayList();

        arrayList.add(new OfflineStorageServiceModule(this));
        return arrayList;
    }
}
