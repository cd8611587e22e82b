package com.telrerix.internals.services.messages;

import android.os.Handler;
import android.os.Looper;

import app.startup.AppInitializer;

import logging.AppLog;

import com.appsflyer.AppsFlyerLib;
import com.telrerix.internals.backend.BackendManager;
import com.google.firebase.messaging.RemoteMessage;
import com.parse.fcm.ParseFirebaseMessagingService;

import app.di.AppContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds FCM tokens and messages until Parse is initialized, then passes them to the Parse base
 * service. Until then it rechecks every 100 ms on the main thread.
 */
public class CustomParseFirebaseMessagingService extends ParseFirebaseMessagingService {

    private BackendManager backend;

    /**
     * Handler for waiting until the Parse initialized
     */
    private Handler handler;
    
    /**
     * List of pending messages 
     */
    private List<RemoteMessage> pendingMessages;
    
    /**
     * The push token. It will be passed to original service when Parse initialized
     */
    private String token;

    /**
     * Flag indicates that the initialization has already been requested
     */
    private boolean messageTaskScheduled;
    
    /**
     * The backend is looked up only after AppInitializer reports initialized, and is then cached.
     * Before that this returns false without touching the container.
     */
    private boolean isParseInitialized() {
        if (backend == null && AppInitializer.isInitialized()) {
            backend = AppContainer.getInstance().getBackendManager();
        }
        return backend != null && backend.isParseInitialized();
    }
    
    private Runnable tokenTask = () -> processPendingToken();
    private synchronized void processPendingToken() {
        // Removing the callback first keeps at most one recheck queued, whether this runs from
        // onNewToken or from the posted task.
        handler.removeCallbacks(tokenTask);
        if (isParseInitialized()) {
            AppLog.debug("CustomParseFirebaseMessagingService", "Parse is initialized - push token to original class");
            // Parse is initialized
            super.onNewToken(token);
        } else {
            AppLog.debug("CustomParseFirebaseMessagingService", "postponedOnNewTokenTask");
            // Parse is not initialized, recheck it later
            handler.postDelayed(tokenTask, 100);
        }
    }
    
    private Runnable messageTask = () -> processPendingMessages();
    private synchronized void processPendingMessages() {
        // Removing the callback first keeps at most one recheck queued, however many messages
        // arrive.
        handler.removeCallbacks(messageTask);
        if (isParseInitialized()) {
            AppLog.debug("CustomParseFirebaseMessagingService", "Parse is initialized - push messages to original class");
            // Parse is initialized
            for (RemoteMessage msg : pendingMessages) {
                super.onMessageReceived(msg);
            }
            // Clearing after forwarding stops a later pass from delivering the same messages
            // twice.
            pendingMessages.clear();
        } else {
            AppLog.debug("CustomParseFirebaseMessagingService", "postponedOnMessageReceivedTask");
            // Parse is not initialized, recheck it later
            handler.postDelayed(messageTask, 100);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();   
        // Postponed rechecks always run on the main thread, whatever thread called in.
        handler = new Handler(Looper.getMainLooper());
        pendingMessages = new ArrayList<>(2);
    }
    
    /**
     * Receive messages on FCM before initialization
     * <p>
     * FCM can be initialized before Parse, so the messages are kept until Parse is initialized
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        AppLog.debug("CustomParseFirebaseMessagingService", "onMessageReceived");
        if (isParseInitialized()) {
            // Ok, Parse is initialized, push all pending messages
            if (pendingMessages.size() > 0) {
                // Queued messages go out before the current one, so arrival order is kept.
                processPendingMessages();
            }
            // and push current one
            super.onMessageReceived(message);
        } else {
            // Add actual message to the list of pending messages
            synchronized (this) {
                pendingMessages.add(message);
            }
            // if not scheduled processing 
            if (!messageTaskScheduled) {
                // Only the first message while Parse is not ready requests initialization. Its
                // callback drains the queue. Later messages just retry, which requeues the 100 ms
                // recheck.
                messageTaskScheduled = true;
                // Schedule initialization of Parse
                AppInitializer.ensureInitialized(() -> processPendingMessages());
            } else {
                processPendingMessages();
            }
        }
    }
    
    @Override
    public void onNewToken(String s) {
        AppLog.debug("CustomParseFirebaseMessagingService", "onNewToken");
        // Only the latest token is kept. One that has not been forwarded yet is replaced.
        token = s;
        processPendingToken();
        // AppsFlyer gets the token at once, without waiting for Parse.
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), s);
    }
}
