/*
 * Stand-in for the Google Play Licensing library (LVL, com.google.android.vending.licensing), which
 * asks the Play Store app to check the licence. There is no store here, so the check always
 * refuses. Only the members the app calls.
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker
{
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey)
    {
    }

    /** No licence can be granted: the callback always hears dontAllow(NOT_LICENSED). */
    public synchronized void checkAccess(LicenseCheckerCallback callback)
    {
        handler.post(() -> callback.dontAllow(Policy.NOT_LICENSED));
    }
}
