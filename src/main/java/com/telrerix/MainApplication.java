/*
 * Runs AppInitializer.initialize with this application after the framework's onCreate, then logs
 * that onCreate has run.
 */
package com.telrerix;

import android.app.Application;

import app.startup.AppInitializer;

import logging.AppLog;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.initialize(this);
        AppLog.debug("MainApplication", "onCreate");
    }

}
