/*
 * Stand-in for the Parse SDK's FCM service (com.parse.fcm, part of the newer Parse SDK; the served
 * Parse 1.17.3 has none). A new token is stored on the current installation, which is then saved
 * to the Parse server; a message's "data" JSON goes to the app's Parse push receiver as the
 * push broadcast. Only the members the app calls.
 */
package com.parse.fcm;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.parse.ParseInstallation;
import com.parse.ParsePushBroadcastReceiver;

public class ParseFirebaseMessagingService extends FirebaseMessagingService
{
    @Override
    public void onNewToken(String token)
    {
        super.onNewToken(token);
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.setDeviceToken(token);
        installation.setPushType("gcm");
        installation.saveInBackground();
    }

    @Override
    public void onMessageReceived(RemoteMessage message)
    {
        super.onMessageReceived(message);
        String data = message.getData().get("data");
        if (data == null)
        {
            return;
        }
        Intent intent = new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_RECEIVE);
        intent.putExtra(ParsePushBroadcastReceiver.KEY_PUSH_DATA, data);
        intent.putExtra(ParsePushBroadcastReceiver.KEY_PUSH_CHANNEL, message.getData().get("channel"));
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
