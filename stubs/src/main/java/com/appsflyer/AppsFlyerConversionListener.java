/*
 * Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk). The served 6.9.0 does not run on
 * the JVM: its init needs an optional store-referrer class that is not served. Only the members the
 * app calls; it keeps what it is given and sends nothing. A link given to performOnAppAttribution
 * is handed back to the conversion listener with its query parameters, as a direct deep link.
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener
{
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
