package com.telrerix.internals.services;

import android.os.Binder;

/**
 * The foreground service that BackgroundServiceBinder subclasses bind to for track recording.
 */
public class ServiceBackgroundOperationSecond extends BackgroundService {

    private class LocalBinder extends Binder implements ServiceBinder {
        @Override
        public BackgroundService getService() {
            return ServiceBackgroundOperationSecond.this;
        }
    }

    @Override
    protected ServiceBinder createBinder() {
        return new LocalBinder();
    }
}
