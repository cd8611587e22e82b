/*
 * Stand-in for the Google Play Licensing library (LVL, com.google.android.vending.licensing), which
 * asks the Play Store app to check the licence. There is no store here, so the check always
 * refuses. Only the members the app calls.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy
{
    public ServerManagedPolicy(Context context, Obfuscator obfuscator)
    {
    }
}
