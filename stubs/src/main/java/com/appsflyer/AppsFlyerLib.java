/*
 * Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk). The served 6.9.0 does not run on
 * the JVM: its init needs an optional store-referrer class that is not served. Only the members the
 * app calls; it keeps what it is given and sends nothing. A link given to performOnAppAttribution
 * is handed back to the conversion listener with its query parameters, as a direct deep link.
 */
package com.appsflyer;

import android.content.Context;
import android.net.Uri;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib
{
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private boolean started;
    private String[] oneLinkDomains;
    private String uninstallToken;
    private AppsFlyerConversionListener conversionListener;
    private AppsFlyerInAppPurchaseValidatorListener validatorListener;
    private final List<Map<String, String>> purchases = new ArrayList<>();

    public static AppsFlyerLib getInstance()
    {
        return instance;
    }

    public void setOneLinkCustomDomain(String... domains)
    {
        oneLinkDomains = domains;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context)
    {
        devKey = key;
        conversionListener = listener;
        return this;
    }

    public void start(Context context)
    {
        started = true;
    }

    public void registerValidatorListener(Context context, AppsFlyerInAppPurchaseValidatorListener listener)
    {
        validatorListener = listener;
    }

    public void performOnAppAttribution(Context context, URI link)
    {
        if (conversionListener == null)
        {
            return;
        }
        Uri uri = Uri.parse(link.toString());
        Map<String, String> data = new HashMap<>();
        for (String name : uri.getQueryParameterNames())
        {
            data.put(name, uri.getQueryParameter(name));
        }
        data.put("link", link.toString());
        conversionListener.onAppOpenAttribution(data);
    }

    public void validateAndLogInAppPurchase(Context context, String publicKey, String signature,
                                            String purchaseData, String price, String currency,
                                            Map<String, String> additionalParameters)
    {
        Map<String, String> purchase = new HashMap<>();
        if (additionalParameters != null)
        {
            purchase.putAll(additionalParameters);
        }
        purchase.put("signature", signature);
        purchase.put("purchaseData", purchaseData);
        purchase.put("price", price);
        purchase.put("currency", currency);
        purchases.add(purchase);
    }

    public void updateServerUninstallToken(Context context, String token)
    {
        uninstallToken = token;
    }
}
