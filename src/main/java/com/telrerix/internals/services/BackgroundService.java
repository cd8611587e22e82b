/*
 * Base Android service that runs in the foreground while bound. onBind creates the subclass's
 * binder once through createBinder and reuses it, so that object must also extend Binder or the
 * cast fails. startForegroundWith marks the notification as a non-clearable foreground one before
 * promoting the service. onUnbind drops foreground state, removes the notification and returns
 * false, so no rebind callback follows. Started commands are not recreated after the process is
 * killed.
 */
package com.telrerix.internals.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public abstract class BackgroundService extends Service {

    public interface ServiceBinder {
        BackgroundService getService();
    }

    private Binder binder;

    public void startForegroundWith(int notificationId, Notification notification) {
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE | Notification.FLAG_NO_CLEAR;
        this.startForeground(notificationId, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (binder == null) {
            binder = (Binder)createBinder();
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        this.stopForeground(true);
        return false;
    }

    protected abstract ServiceBinder createBinder();
}
