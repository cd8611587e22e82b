/*
 * Client-side helper that keeps a BackgroundService bound and in the foreground with a progress
 * notification while work runs. start binds asynchronously, and when the connection arrives the
 * service is promoted with a notification built from the subclass's icon, title, text, subtext and
 * priority. updateNotification re-posts it while bound. The connecting and bound flags are guarded
 * by this object's lock and decide whether a call binds, unbinds or does nothing.
 */
package com.telrerix.internals.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;

import app.command.NotificationHelper;

import logging.AppLog;

public abstract class BackgroundServiceBinder {

    protected Context context;

    private BackgroundService service;
    private Class<? extends BackgroundService> serviceClass;
    private boolean connecting;
    private boolean bound;
    private ServiceConnection serviceConnection;
    private Integer notificationId;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    @DrawableRes
    protected abstract int getNotificationIcon();
    protected abstract String getTitle();
    protected abstract int createNotificationId();

    protected int getPriority() {
        return Notification.PRIORITY_MIN;
    }

    protected String getSubText() {
        return null;
    }

    protected abstract String getText();

    protected BackgroundServiceBinder(Context context, Class<? extends BackgroundService> serviceClass) {
        super();
        this.context = context;
        this.serviceClass = serviceClass;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private synchronized void bindToService() {
        AppLog.debug("ServiceBackgroundBinder", "connectToService: enter");

        // A call while a bind is pending or already established returns at once, so repeated start
        // calls bind only once.
        if (connecting || bound) {
            AppLog.debug("ServiceBackgroundBinder", "connectToService: pending or already bound");
            return;
        }

        connecting = true;
        Intent intent = new Intent(context, serviceClass);
        // Each bind gets a new connection object, which is kept so unbindFromService releases that
        // same binding.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder binder) {
                AppLog.debug("ServiceBackgroundBinder", "connectToService: onServiceConnected()");
                synchronized (BackgroundServiceBinder.this) {
                    // connecting is still true unless stop ran before the service connected.
                    if (connecting) {
                        BackgroundServiceBinder.this.service = ((BackgroundService.ServiceBinder) binder).getService();
                        // The notification id cached by getNotificationId is used, so later
                        // updates and the cancel in unbindFromService address this same
                        // notification.
                        BackgroundServiceBinder.this.service.startForegroundWith(getNotificationId(), buildNotification());
                        bound = true;
                        connecting = false;
                    } else {
                        // Binding was cancelled while pending; release it right away
                        bound = true;
                        connecting = false;
                        unbindFromService();
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                AppLog.debug("ServiceBackgroundBinder", "connectToService: onServiceDisconnected()");
                synchronized (BackgroundServiceBinder.this) {
                    // Both flags are cleared without unbinding, so a later start binds again.
                    connecting = false;
                    bound = false;
                }
            }
        };
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private synchronized void unbindFromService() {
        // The notification is cancelled even when no binding exists yet.
        notificationManager.cancel(getNotificationId());

        // If unbindService throws, the exception is logged and both flags keep their previous
        // values.
        try {
            if (bound) {
                context.unbindService(serviceConnection);
            }
            connecting = false;
            bound = false;
        } catch (Exception e) {
            AppLog.printException(e);
        }
    }

    private Notification buildNotification() {
        // The previous builder, null on the first build, is passed back in, and the returned one
        // is kept for the next update. customizeNotification runs last, so a subclass can override
        // the ongoing and auto-cancel settings.
        notificationBuilder = NotificationHelper.buildProgressNotification(context, notificationBuilder, getNotificationId(), getNotificationIcon(), getText(), getSubText(), getPriority(), getTitle());
        notificationBuilder.setOngoing(true);
        notificationBuilder.setAutoCancel(false);
        customizeNotification(notificationBuilder);
        return notificationBuilder.build();
    }

    protected void customizeNotification(NotificationCompat.Builder notificationBuilder) {}

    private int getNotificationId() {
        // The subclass is asked for an id once, and the id is cached for the life of this object.
        if (notificationId == null) {
            notificationId = createNotificationId();
        }

        return notificationId;
    }

    public void stop() {
        // Posts a final update while still bound, then cancels and unbinds; stopping before the
        // connection arrives makes onServiceConnected release it instead.
        updateNotification();
        unbindFromService();
    }

    public void start() {
        bindToService();
    }

    public synchronized void updateNotification() {
        // Does nothing until the service has connected; failures while posting are reported, not
        // thrown.
        if (!bound) return;

        try {
            notificationManager.notify(getNotificationId(), buildNotification());
        } catch (Exception ex) {
            AppLog.reportException(ex);
        }
    }
}
