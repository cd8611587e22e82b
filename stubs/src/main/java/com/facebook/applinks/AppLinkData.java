/*
 * Stand-in for the Facebook SDK's app links (com.facebook:facebook-applinks, not served; the app
 * uses the real facebook-core for FacebookSdk). Only the members the app calls. A link comes from
 * the App Links extra of the activity's intent ("al_applink_data" with its "target_url"); deferred
 * links need Facebook's servers, so the fetch always reports none.
 */
package com.facebook.applinks;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class AppLinkData
{
    private final Uri targetUri;

    private AppLinkData(Uri targetUri)
    {
        this.targetUri = targetUri;
    }

    public static AppLinkData createFromActivity(Activity activity)
    {
        if (activity == null || activity.getIntent() == null)
        {
            return null;
        }
        Bundle appLinkData = activity.getIntent().getBundleExtra("al_applink_data");
        if (appLinkData == null)
        {
            return null;
        }
        String target = appLinkData.getString("target_url");
        return new AppLinkData(target == null ? null : Uri.parse(target));
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler)
    {
        completionHandler.onDeferredAppLinkDataFetched(null);
    }

    public Uri getTargetUri()
    {
        return targetUri;
    }

    public interface CompletionHandler
    {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
