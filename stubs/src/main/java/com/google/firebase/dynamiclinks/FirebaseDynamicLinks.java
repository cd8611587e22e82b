/*
 * Stand-in for Firebase Dynamic Links, whose short links are resolved by Google's servers. None
 * can be resolved here: the task hands back the deep link the intent already carries (its data
 * Uri), as the SDK does for such a link, and succeeds with null when the intent has none. Only
 * the members the app calls.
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
        if (intent.getData() == null)
        {
            return Tasks.forResult(null);
        }
        return Tasks.forResult(new PendingDynamicLinkData(intent.getData()));
    }
}
