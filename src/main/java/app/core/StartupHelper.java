/*
 * Initializes the Facebook SDK at startup when the user's privacy options allow it. It then
 * forwards the app link from the launching activity, and any deferred app link, to AppParamHandler
 * as deep links.
 */
package app.core;

import android.content.Context;
import android.net.Uri;

import com.telrerix.ui.MainActivity;
import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;

import app.command.AppParamHandler;
import app.di.AppContainer;
import app.util.StringUtils;

public class StartupHelper {

    /**
     * Set only after a successful setup, so a call made while sharing is off can still initialize
     * on a later call.
     */
    private static boolean initialized = false;

    public static void showPromo(MainActivity activity, AppLinkData linkData) {
        if (linkData != null) {
            Uri promoLink = linkData.getTargetUri();
            if (promoLink != null) {
                AppParamHandler.getInstance().handleDeepLink(activity, promoLink);
            }
        }
    }

    /**
     * Returns true only on the call that performs the setup; later calls, and calls made while
     * Facebook sharing is off, return false. With sharing off, SDK auto-init is disabled. Setup
     * also requires a non-empty app id.
     */
    public static boolean initFacebookSdk(){
        if (!initialized) {
            if (AppContainer.getInstance().getSettings().getPrivacyOptions().isFacebook()) {
                Context context = AppContainer.getInstance().getContext();
                String fbAppId = "";
                if (!StringUtils.isNullOrEmpty(fbAppId)) {
                    FacebookSdk.setApplicationId(fbAppId);
                    FacebookSdk.sdkInitialize(context);
                    FacebookSdk.setAutoInitEnabled(true);
                    FacebookSdk.fullyInitialize();
                    FacebookSdk.setAutoLogAppEventsEnabled(true);
                    initialized = true;
                    return true;
                }
            }else{
                FacebookSdk.setAutoInitEnabled(false);
            }
        }
        return false;
    }

    public static void runStartup(MainActivity activity){
        // Link handling depends on the call that initializes the SDK, so it runs at most once per
        // process.
        if (initFacebookSdk()){
            showPromo(activity, AppLinkData.createFromActivity(activity));
            // The deferred result arrives through this callback, and showPromo ignores a null
            // linkData or a missing target URI.
            AppLinkData.fetchDeferredAppLinkData(activity, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(AppLinkData linkData) {
                    showPromo(activity, linkData);
                }
            });
        }
    }
}
