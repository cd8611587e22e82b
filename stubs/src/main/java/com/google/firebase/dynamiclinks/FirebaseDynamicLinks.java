/*
 * Stand-in for Firebase Dynamic Links, whose links are resolved by Google's servers. None can be
 * resolved here, so every intent carries no pending link (the task succeeds with null). Only the
 * members the app calls.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks
{
    private static FirebaseDynamicLinks instance;

    public static synchronized FirebaseDynamicLinks getInstance()
    {
        if (instance == null)
        {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent)
    {
        return Tasks.forResult(null);
    }
}
