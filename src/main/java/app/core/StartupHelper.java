package app.core;

import android.content.Context;
import android.net.Uri;

import com.telrerix.ui.MainActivity;
import com.facebook.h_2;

import app.command.AppParamHandler;
import app.di.AppContainer;
import app.util.StringUtils;

public class StartupHelper {

    private static boolean initialized = false;

    /**
     * Does nothing when the link data or its link is null.
     */
    public static void showPromo(MainActivity activity, q1.a_2 linkData) {
        if (linkData != null) {
            Uri promoLink = linkData.j();
            if (promoLink != null) {
                AppParamHandler.getInstance().handleDeepLink(activity, promoLink);
            }
        }
    }

    /**
     * Returns true only on the call that initializes; later calls and calls with the privacy
     * option off return false.
     */
    public static boolean initFacebookSdk(){
        if (!initialized) {
            if (AppContainer.getComponent().getSettings().getPrivacyOptions().isFacebook()) {
                Context context = AppContainer.getComponent().getContext();
                String fbAppId = "";
                if (!StringUtils.isNullOrEmpty(fbAppId)) {
                    h_2.E(fbAppId);
                    h_2.C(context);
                    h_2.F(true);
                    h_2.c();
                    h_2.G(true);
                    initialized = true;
                    return true;
                }
            }else{
                // With the option off, initialized stays false, so a later call can still
                // initialize after the option is enabled.
                h_2.F(false);
            }
        }
        return false;
    }

    public static void runStartup(MainActivity activity){
        if (initFacebookSdk()){
            // Uses the data available now first, then registers a callback for later data; both
            // paths go through showPromo's null checks.
            showPromo(activity, q1.a_2.b(activity));
            q1.a_2.g(activity, new q1.a_2.b_2() {
                @Override
                public void a(q1.a_2 linkData) {
                    showPromo(activity, linkData);
                }
            });
        }
    }
}
