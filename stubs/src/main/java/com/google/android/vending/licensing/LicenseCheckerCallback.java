/*
 * Stand-in for the Google Play Licensing library (LVL, com.google.android.vending.licensing), which
 * asks the Play Store app to check the licence. There is no store here, so the check always
 * refuses. Only the members the app calls.
 */
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback
{
    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
