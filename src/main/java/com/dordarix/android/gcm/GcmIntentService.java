package com.dordarix.android.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dordarix.android.dagger.GraphProvider;

import dagger.ObjectGraph;

/**
 * Handles each push intent handed over by GcmBroadcastReceiver on its worker thread, then lets the
 * receiver's wake lock go.
 */
public class GcmIntentService extends IntentService implements GraphProvider {

    private ObjectGraph mObjectGraph;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getObjectGraph().inject(this);
    }

    @Override
    public ObjectGraph getObjectGraph() {
        // Built on first use from the application graph, as BaseService does.
        if (mObjectGraph == null) {
            mObjectGraph = ((GraphProvider) getApplication()).getObjectGraph()
                    .plus(new GcmIntentServiceModule(this));
        }
        return mObjectGraph;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        new GcmMessageHandler(this).handleMessage(gcm.getMessageType(intent), intent.getExtras());
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
