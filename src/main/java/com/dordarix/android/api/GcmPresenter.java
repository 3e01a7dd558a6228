/*
 * Registers the device for push messages. Each string pushed into the register subject is taken as
 * notification settings. A GCM token is then fetched off the main thread and combined with the
 * stored device UUID and those settings into a request, which is sent to the API. The server's
 * responses are forwarded to the registration-finished subject, which callers observe. The
 * pipeline is subscribed in the constructor, so it is live as soon as the presenter exists.
 */
package com.dordarix.android.api;

import android.support.annotation.NonNull;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dordarix.android.api.model.RegisterGcmRequest;
import com.dordarix.android.content.DevicePreferences;

import java.io.IOException;

import javax.inject.Inject;

import retrofit.client.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class GcmPresenter {

    @NonNull
    private final PublishSubject<String> registerDeviceSubject = PublishSubject.create();
    @NonNull
    private final PublishSubject<Object> registrationFinishedSubject = PublishSubject.create();
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    @Inject
    public GcmPresenter(@NonNull final ApiService apiService,
                        @NonNull final GoogleCloudMessaging gcm,
                        @NonNull final DevicePreferences devicePreferences) {


        registerDeviceSubject.flatMap(new Func1<String, Observable<RegisterGcmRequest>>() {
            @Override
            public Observable<RegisterGcmRequest> call(final String notificationSettings) {
                // gcm.register blocks, so this runs on the io scheduler. An IOException becomes
                // onError, which flatMap passes downstream: it ends the whole pipeline and
                // delivers the error to the observers of registrationFinishedSubject, after which
                // further register requests are not processed.
                return Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        try {
                            String pushToken = gcm.register(SENDER_ID);
                            subscriber.onNext(pushToken);
                        } catch (IOException e) {
                            subscriber.onError(e);
                        }
                    }
                }).map(new Func1<String, RegisterGcmRequest>() {
                    @Override
                    public RegisterGcmRequest call(String pushToken) {
                        // Each request reads the UUID at the time it is built, together with the
                        // token and the settings string the caller pushed.
                        return new RegisterGcmRequest(devicePreferences.edit().getUUID(), pushToken, notificationSettings);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
            }
        }).flatMap(new Func1<RegisterGcmRequest, Observable<Response>>() {
            @Override
            public Observable<Response> call(RegisterGcmRequest registerGcmRequest) {
                return apiService.registerDevice(registerGcmRequest);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(registrationFinishedSubject);
    }


    @NonNull
    public PublishSubject<String> getRegisterDeviceSubject() {
        return registerDeviceSubject;
    }

    @NonNull
    public PublishSubject<Object> getRegistrationFinishedSubject() {
        return registrationFinishedSubject;
    }
}
