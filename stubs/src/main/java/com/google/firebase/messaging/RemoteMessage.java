/*
 * Stand-in for Firebase Cloud Messaging's message: the data pairs of one push, read from the
 * Bundle it is made from. Only the members the app and the Parse stand-in call.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage
{
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle)
    {
        for (String key : bundle.keySet())
        {
            Object value = bundle.get(key);
            if (value instanceof String)
            {
                data.put(key, (String) value);
            }
        }
    }

    public Map<String, String> getData()
    {
        return Collections.unmodifiableMap(data);
    }
}
