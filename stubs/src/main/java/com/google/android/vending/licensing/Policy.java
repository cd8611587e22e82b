/*
 * Stand-in for the Google Play Licensing library (LVL, com.google.android.vending.licensing), which
 * asks the Play Store app to check the licence. There is no store here, so the check always
 * refuses. Only the members the app calls.
 */
package com.google.android.vending.licensing;

public interface Policy
{
    int LICENSED = 0x0100;
    int NOT_LICENSED = 0x0231;
    int RETRY = 0x0123;
}
