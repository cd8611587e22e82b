/*
 * Stand-in for Firebase Cloud Messaging's service, which Google Play services wakes with pushes
 * and tokens. Nothing here sends any: a message or a token arrives only through a call that a run
 * or a test makes on the service. Only the members the app calls.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service
{
    public void onMessageReceived(RemoteMessage message)
    {
    }

    public void onNewToken(String token)
    {
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
