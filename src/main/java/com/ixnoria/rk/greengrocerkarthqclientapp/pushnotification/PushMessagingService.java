package com.ixnoria.rk.greengrocerkarthqclientapp.pushnotification;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Shows each push message's "message" data value in NotificationDialog.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent intent = new Intent(this, NotificationDialog.class);
        // A service has no task of its own, so the activity needs a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("message", remoteMessage.getData().get("message"));
        startActivity(intent);
    }
}
