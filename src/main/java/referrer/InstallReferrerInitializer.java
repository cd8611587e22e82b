/*
 * Reads the install referrer once per install through the Play Install Referrer library and passes
 * its query parameters to the social manager as an invite. A preference flag stops later calls
 * early. The flag is written only when the connection reports OK, so other outcomes let the next
 * call try again. Each setup result is logged, and the connection is closed afterwards.
 */
package referrer;

import android.content.Context;
import android.os.RemoteException;

import app.di.AppContainer;
import app.prefs.AppPreferences;
import app.util.NetworkUtils;
import app.util.StringUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import logging.AppLog;

import java.util.Map;

public final class InstallReferrerInitializer {

    private static final String TAG = "ReferrerClient";

    public static void initReferrerClient(final Context context){

        // The referrer is only read once; the flag is stored after a successful connection.
        AppPreferences preferences = AppContainer.getInstance().getPreferences();
        // Returns before building a client, so no connection is opened once the flag is set.
        if (preferences.getBoolean("ReferrerClientIsUsed", false) == true) {
            return;
        }

        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        try {
            // startConnection is asynchronous, and the result comes back in
            // onInstallReferrerSetupFinished.
            referrerClient.startConnection(new InstallReferrerStateListener() {

                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {

                    AppLog.debug(TAG, "initReferrerClient: responseCode=" + responseCode);
                    // Only OK does any work; the other listed codes are just logged.
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK: {
                            // Connection established
                            AppLog.debug(TAG, "initReferrerClient: Connection established");

                            // The flag is committed before the details are read, so a
                            // RemoteException below still marks the referrer as used.
                            preferences.putBoolean("ReferrerClientIsUsed", true);
                            preferences.commit();

                            ReferrerDetails response = null;
                            try {

                                // getInstallReferrer is the call that can throw RemoteException,
                                // which is caught below and only logged.
                                response = referrerClient.getInstallReferrer();
                                if (response != null) {
                                    String referrer = response.getInstallReferrer();
                                    // An empty or missing referrer string is logged, and nothing
                                    // reaches the social manager.
                                    if (StringUtils.isNullOrEmpty(referrer) == false) {
                                        AppLog.debug(TAG, "initReferrerClient: referrer=" + referrer);
                                        // The whole referrer string goes to parseQuery, and the
                                        // resulting map is handed to the social manager, which
                                        // keeps an invite it carries.
                                        Map<String,String> referrerMap = NetworkUtils.parseQuery(referrer);
                                        AppContainer.getInstance().getSocialManager().handleInviteMap(referrerMap);
                                    } else {
                                        AppLog.debug(TAG, "initReferrerClient: referrer is null");
                                    }
                                } else {
                                    AppLog.debug(TAG, "initReferrerClient: details is null");
                                }

                            } catch (RemoteException e) {
                                AppLog.printException(e);
                            }

                            break;
                        }
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED: {
                            // API not available on the current Play Store app
                            AppLog.debug(TAG, "initReferrerClient: API not available on the current Play Store app");
                            break;
                        }
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE: {
                            // Connection could not be established
                            AppLog.debug(TAG, "initReferrerClient: Connection could not be established");
                            break;
                        }
                        case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR: {
                            AppLog.debug(TAG, "initReferrerClient: DEVELOPER_ERROR");
                            break;
                        }

                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED: {
                            AppLog.debug(TAG, "initReferrerClient: SERVICE_DISCONNECTED");
                            break;
                        }
                    }
                    // Runs after every branch of the switch, including codes it doesn't list, so
                    // each finished setup closes the client.
                    referrerClient.endConnection();
                }


                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
        } catch (Exception e) {
            // Failures thrown by startConnection itself are logged instead of being passed to the
            // caller.
            AppLog.printException(e);
        }
    }
}
