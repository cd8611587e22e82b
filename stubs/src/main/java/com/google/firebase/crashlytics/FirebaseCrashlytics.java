/*
 * Stand-in for Firebase Crashlytics, which uploads reports to Google. Only the members the app
 * calls: it keeps the keys, user id and exceptions it is given while collection is on, and sends
 * nothing.
 */
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics
{
    private static FirebaseCrashlytics instance;

    private boolean collectionEnabled;
    private String userId;
    private final Map<String, String> customKeys = new HashMap<>();
    private final List<Throwable> exceptions = new ArrayList<>();

    public static synchronized FirebaseCrashlytics getInstance()
    {
        if (instance == null)
        {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled)
    {
        collectionEnabled = enabled;
    }

    public synchronized void setCustomKey(String key, String value)
    {
        customKeys.put(key, value);
    }

    public synchronized void setUserId(String identifier)
    {
        userId = identifier;
    }

    public synchronized void recordException(Throwable throwable)
    {
        if (collectionEnabled && throwable != null)
        {
            exceptions.add(throwable);
        }
    }
}
