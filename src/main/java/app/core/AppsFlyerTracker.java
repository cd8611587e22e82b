/*
 * Starts the AppsFlyer SDK once per process and exchanges attribution data with it. https links on
 * accepted hosts are passed to the SDK. The attribution map the SDK reports on app open is handed
 * to AppParamHandler for the most recent activity. Activities enter through startTracking or
 * handleDeepLink, and both replace the shared weak reference that the attribution callback reads
 * later. logPurchase sends a purchase for receipt validation, with parameters taken from the
 * guide's analytics string.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;

import com.telrerix.internals.model.Guide;

import app.command.AppParamHandler;
import app.di.AppContainer;
import logging.AppLog;
import app.startup.EmptyShortArrays;
import app.strings.ConfigStringDecoder;
import app.util.StringUtils;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public final class AppsFlyerTracker {
    /**
     * Set only after init, start and validator registration have all run, so later startTracking
     * calls only refresh the activity reference.
     */
    private static boolean initialized = false;

    /** The activity that most recently started tracking or handled a deep link. */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static void startTracking(Activity activity) {
        // The reference is replaced before the init check, so a callback that arrives later uses
        // this activity even when the SDK was already started.
        currentActivity = new WeakReference<>(activity);
        initAppsFlyer(activity);
    }

    private static void initAppsFlyer(Activity activity) {
        if (!initialized) {
            String afDevKey = ConfigStringDecoder.decode(EmptyShortArrays.emptyShortsK);
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> map) {
                    for (String attrName : map.keySet())
                        AppLog.debug("AppsFlyerSDK", "appsFlyer Test, onConversionDataSuccess(), attribute: " + attrName + " = " + map.get(attrName));
                }

                @Override
                public void onConversionDataFail(String s) {
                    AppLog.debug("AppsFlyerSDK", "error getting conversion data: " + s);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> map) {
                    // handle the attribution params on the main executor
                    AppContainer.getInstance().getAppExecutors().getMainExecutor().execute(() -> {
                        // The weak reference is read when the queued task runs, not when the
                        // callback fires. If that activity has been collected by then, the
                        // attribution parameters are dropped, although they are still logged
                        // below.
                        Activity current = currentActivity.get();
                        if (current != null) applyParams(current, map);
                    });
                    for (String attrName : map.keySet())
                        AppLog.debug("AppsFlyerSDK", "appsFlyer Test, onAppOpenAttribution(), attribute: " + attrName + " = " + map.get(attrName));
                }

                private void applyParams(Activity activity, Map<String, String> map) {
                    AppParamHandler.getInstance().handleMapParams(activity, map);
                }

                @Override
                public void onAttributionFailure(String s) {
                    AppLog.debug("AppsFlyerSDK", "error onAttributionFailure : " + s);
                }
            };

            // Configured before init and start, so the custom link domain is already in place when
            // the SDK begins tracking.
            AppsFlyerLib.getInstance().setOneLinkCustomDomain("trail.hikingapp.example");
            AppsFlyerLib.getInstance().init(afDevKey, conversionListener, activity);
            AppsFlyerLib.getInstance().start(activity);

            AppsFlyerLib.getInstance().registerValidatorListener(activity, new AppsFlyerInAppPurchaseValidatorListener() {
                @Override
                public void onValidateInApp() {
                    AppLog.debug("AppsFlyerSDK", "Purchase validated successfully");
                }

                @Override
                public void onValidateInAppFailure(String response) {
                    AppLog.debug("AppsFlyerSDK", "onValidateInAppFailure called: " + response);
                }
            });

            initialized = true;
        }
    }

    public static void handleDeepLink(Activity activity, Intent intent) {
        currentActivity = new WeakReference<>(activity);
        Uri link = intent.getData();
        if (link != null) {
            String scheme = link.getScheme();
            String host = link.getHost();
            // Only https links whose host ends with the app's own domain suffix or the OneLink
            // suffix reach the SDK; other schemes and hosts are ignored.
            if ("https".equals(scheme)) {
                if (host != null && (host.endsWith("hikingapp.example") || host.endsWith("onelink.me"))) {
                    URI uri = null;
                    try {
                        // The Android Uri is re-parsed as java.net.URI because
                        // performOnAppAttribution takes that type. A string that fails to parse is
                        // dropped without any log.
                        uri = new URI(link.toString());
                        AppsFlyerLib.getInstance().performOnAppAttribution(activity, uri);
                    } catch (URISyntaxException ignore) {
                    }
                }
            }
        }
    }

    public static void logPurchase(Guide guide, Purchase purchase) {
        Context context = AppContainer.getInstance().getContext();
        String afDevKey = ConfigStringDecoder.decode(EmptyShortArrays.emptyShortsH);
        HashMap<String, String> afParams = new HashMap<>();
        String ga = guide.getAnalytics();
        if (!StringUtils.isNullOrEmpty(ga)) {
            // Entries must be separated by exactly a comma and a space, and only the trail_system
            // key is used. For example, "source=home, trail_system=alps" yields trail_system=alps,
            // af_content_id=<guide id> and af_description=alps. Entries without "=" are skipped,
            // and the split limit of 2 keeps any further "=" inside the value.
            String[] additionalParams = ga.split(", ");
            for (String additionalParam : additionalParams) {
                String[] values = additionalParam.split("=", 2);
                if (values.length == 2) {
                    if ("trail_system".equals(values[0])) {
                        afParams.put(values[0], values[1]);
                        afParams.put("af_content_id", guide.getGuideId());
                        afParams.put("af_description", values[1]);
                    }
                }
            }
        }

        // Price and currency come from the guide. The signature and original JSON allow the SDK to
        // validate the receipt, and the outcome is reported to the validator listener registered
        // in initAppsFlyer.
        AppsFlyerLib.getInstance().validateAndLogInAppPurchase(context, afDevKey, purchase.getSignature(), purchase.getOriginalJson(), guide.getSkuPrice(), guide.getSkuPriceCurrencyCode(), afParams);
    }

}
