package com.telrerix.internals.services;

import android.os.Binder;

/**
 * The foreground service that BackgroundServiceBinder subclasses bind to for downloads.
 */
public class ServiceBackgroundOperationCommon extends BackgroundService {

    private class LocalBinder extends Binder implements ServiceBinder {
        @Override
        public BackgroundService getService() {
            return ServiceBackgroundOperationCommon.this;
        }
    }

    @Override
    protected ServiceBinder createBinder() {
        return new LocalBinder();
    }
}
