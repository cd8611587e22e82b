/*
 * Sends app events to Firebase Analytics through one static instance, which init must set before
 * any log call because logEvent uses it directly. setCampaignUri keeps the UTM values of a launch
 * link in static fields, and logInAppPurchase later copies them into its purchase bundle. Both
 * trail events also get key-value pairs parsed from the guide's analytics string, and for a
 * purchase a trail_system pair also subscribes the user to a Mailchimp tag.
 */
package app.account;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import app.core.MailchimpSubscriber;
import app.di.AppContainer;
import app.util.StringUtils;

import com.telrerix.internals.model.Guide;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker {
    private static FirebaseAnalytics analytics;


    private static Uri campaignUri;
    private static String utmSource;
    private static String utmCampaign;
    private static String utmContent;

    /**
     * Parses a string like "trail_system=north, level=2" by splitting on a comma plus space, then
     * each part on its first equals sign, so "a=b=c" gives key a and value b=c. Parts with no
     * equals sign are skipped, and a null or empty string adds nothing.
     */
    private static void addProductParams(Guide guide, Bundle params, boolean mailchimpSubscribe) {
        String analyticsParams = guide.getAnalytics();
        if (!StringUtils.isNullOrEmpty(analyticsParams)) {
            String[] parts = analyticsParams.split(", ");
            for (String part : parts) {
                String[] keyValue = part.split("=", 2);
                if (keyValue.length == 2) {
                    params.putString(keyValue[0], keyValue[1]);
                    if (mailchimpSubscribe && "trail_system".equals(keyValue[0])) {
                        MailchimpSubscriber.subscribeWithTag(keyValue[1]);
                    }
                }
            }
        }
    }

    public static void init(Context context) {
        FirebaseApp.initializeApp(context);
        analytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * The URI must not be null. Any UTM parameter missing from its query is stored as null and is
     * left out of later purchase bundles.
     */
    public static void setCampaignUri(Uri uri) {
        campaignUri = uri;
        utmSource = campaignUri.getQueryParameter("utm_source");
        utmCampaign = campaignUri.getQueryParameter("utm_campaign");
        utmContent = campaignUri.getQueryParameter("utm_content");
    }

    public static void logCampaignPurchase(Bundle params) {
        logEvent("campaign_purchase", params);
    }

    private static void logEvent(String eventName, Bundle params) {
        analytics.logEvent(eventName, params);
    }

    public static void logTrailOpen(Guide trailGuide, boolean openAutoDownload) {
        Bundle params = new Bundle();
        params.putString("product_id", trailGuide.getGuideId());
        params.putString("product_name", trailGuide.getDisplayName());
        params.putBoolean("first", openAutoDownload);

        addProductParams(trailGuide, params, false);
        logEvent("trail_open", params);
    }

    public static void logInAppPurchase(Guide trailGuide) {
        Bundle params = new Bundle();
        params.putString("product_id", trailGuide.getGuideId());
        params.putString("product_name", trailGuide.getDisplayName());
        params.putString("item_id", trailGuide.getGuideId());
        // With a campaign present, one extra event is logged first: campaign_purchase when
        // utm_campaign is set, otherwise weblink_purchase when the source is telrerix_web. That
        // event goes out before the analytics pairs, price and view are added below.
        if (campaignUri != null) {
            if (utmSource != null) {
                params.putString("source", utmSource);
            }
            if (utmCampaign != null) {
                params.putString("campaign", utmCampaign);
            }
            if (utmContent != null) {
                params.putString("content", utmContent);
            }
            if (utmCampaign != null) {
                logCampaignPurchase(params);
            } else if ("telrerix_web".equals(utmSource)) {
                logWebPurchase(params);
            }
        }

        addProductParams(trailGuide, params, true);

        params.putDouble("price", trailGuide.getSkuPriceAmountMicros());

        // A stored value of 0, which is also the default, is reported as list, and any other value
        // as map.
        int initialStoreLocationPref = AppContainer.getInstance().getPreferences().getInt("pref_init_store_view", 0);
        params.putString("initial_purchase_view", initialStoreLocationPref == 0 ? "list" : "map");

        logEvent("in_app_purchase_stats", params);
    }

    public static void logWebPurchase(Bundle params) { logEvent("weblink_purchase", params); }
}
