/*
 * Resolves Firebase Dynamic Links, either from the activity's launch intent or from a newly
 * delivered intent. When a link is found, it is recorded as the analytics campaign URI, saved in
 * preferences and then passed to AppParamHandler, in that order. Resolution failures are only
 * logged.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.account.AnalyticsTracker;
import app.command.AppParamHandler;
import app.di.AppContainer;
import logging.AppLog;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

public final class DynamicLinkHandler {

    public static void handleLaunch(Activity activity){
        resolveDynamicLink(activity, null);
    }

    public static void handleIntent(Activity activity, Intent intent){
        resolveDynamicLink(activity, intent);
    }

    private static void resolveDynamicLink(Activity activity, Intent intent){
        // A null intent marks the launch path, where the activity's own starting intent is
        // checked.
        Intent targetIntent = intent == null ? activity.getIntent() : intent;
        FirebaseDynamicLinks.getInstance().getDynamicLink(targetIntent)
                .addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        Uri deepLink = null;
                        // A null result, or a result without a link, means the intent carried no
                        // dynamic link, and nothing is applied.
                        if (pendingDynamicLinkData != null && pendingDynamicLinkData.getLink() != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                            AppLog.debug("FirebaseSDK", "FirebaseDynamicLinks : onSuccess(): link=" + deepLink.toString());
                            applyDeepLink(activity, deepLink);
                        }
                    }
                })
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        AppLog.warningThrowable("MainActivity", "getDyanmicLink: onFailure", e);
                    }
                });
    }

    private static void applyDeepLink(Activity activity, Uri deepLink){
        AnalyticsTracker.setCampaignUri(deepLink);
        AppContainer.getInstance().getPreferences().setDeepLink(deepLink);
        AppParamHandler.getInstance().handleDeepLink(activity, deepLink);
    }

}
