/*
 * Broadcast receiver that logs each intent and asks the route data storage to refresh
 * asynchronously when external media is mounted or unmounted; other actions are only logged.
 */
package com.telrerix.internals.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.di.AppContainer;
import app.download.RoutesDataStorage;
import app.util.StringUtils;

import logging.AppLog;

public class StorageChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.debug("StorageChangedReceiver", "Intent received: " + StringUtils.describeIntent(intent));
        RoutesDataStorage storage = AppContainer.getInstance().getRoutesDataStorage();
        // The constant is compared against the action, so a null action simply matches neither
        // branch.
        if (Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())) {
            storage.refreshAsync();
        } else if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
            storage.refreshAsync();
        }
    }
}
