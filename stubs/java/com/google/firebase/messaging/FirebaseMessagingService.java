// Stand-in for Firebase Cloud Messaging's service (the push service can't be had here): a plain Service whose callbacks a receiver overrides; no message or new token is delivered to it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging's service (the push service can't be had here): a plain
 * Service whose callbacks a receiver overrides; no message or new token is delivered to it.
 */
public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
