/*
 * Stand-in for the Google Play Licensing library (LVL, com.google.android.vending.licensing), which
 * asks the Play Store app to check the licence. There is no store here, so the check always
 * refuses. Only the members the app calls.
 */
package com.google.android.vending.licensing;

public class AESObfuscator implements Obfuscator
{
    public AESObfuscator(byte[] salt, String applicationId, String deviceId)
    {
    }
}
