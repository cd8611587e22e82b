package com.telrerix.internals.tools;

/**
 * Build values read at run time. No decoding key is set here, so ConfigStringDecoder yields null
 * and the hidden defaults stay hidden; a run points the app at its backend through settings.
 */
public class Config {
    public static short mAppDM;
    public static int mVersionCode;
}
