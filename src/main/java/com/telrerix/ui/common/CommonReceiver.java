/*
 * Handles broadcast intents. For the four tracking actions it first closes system dialogs such as
 * the notification shade. Every intent that has an action is then logged and passed to
 * AppParamHandler.
 */
package com.telrerix.ui.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.command.AppParamHandler;
import logging.AppLog;

public class CommonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        AppLog.debug("CommonReceiver", "onReceive");
        String action = intent.getAction();
        // An intent without an action is dropped without being forwarded.
        if (action != null) {
            switch (action) {
                case "trackingFinalize":
                case "pauseTracking":
                case "switchTracking":
                case "resumeTracking":
                    // Applies only to these four actions; any other action skips this step but is
                    // still forwarded below.
                    context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    break;
                default:
                    break;
            }
            AppLog.debug("CommonReceiver", "onReceive: " + action);
            AppParamHandler.getInstance().handleAppIntent(context, intent);
        }
    }
}
