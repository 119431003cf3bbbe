// Stand-in for Firebase (firebase-core / firebase-iid / firebase-messaging): only what this app calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * A push arrives as the host starts this service with the message: each String extra of the
 * starting Intent becomes one data entry of the RemoteMessage.
 */
public class FirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Map<String, String> data = new HashMap<String, String>();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                data.put(key, extras.getString(key));
            }
        }
        onMessageReceived(new RemoteMessage(data));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
