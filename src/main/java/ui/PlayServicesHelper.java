/*
 * Checks Google Play services and, when the problem is one the user can resolve, shows Google's
 * resolution dialog. Each time the dialog is dismissed it checks again. A first check that
 * succeeds just returns true and never calls the listener. Any other outcome returns false, and
 * the answer then comes through the listener: true after a dismissal that finds the services
 * available, false when the error cannot be resolved or the check throws. When the error is still
 * resolvable after a dismissal, the dialog is shown again, so the loop ends only in success or an
 * unresolvable error.
 */
package ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import logging.AppLog;

public class PlayServicesHelper {
    public static boolean checkPlayServices(final Activity activity, final ResolutionListener listener)
    {
        try
        {
            // check for google play services
            GoogleApiAvailability googleService = GoogleApiAvailability.getInstance();
            int resultCode =  googleService.isGooglePlayServicesAvailable(activity);
            AppLog.debug("GooglePlayServicesHelper", "checkPlayServices: resultCode" + resultCode);
            if (resultCode != ConnectionResult.SUCCESS)
            {
                if (googleService.isUserResolvableError(resultCode))
                {
                    // Request code 105 is the code the dialog's resolution activity result comes
                    // back with in the activity.
                    final Dialog googleServiceResolutionDialog = googleService.getErrorDialog(activity, resultCode, 105);
                    googleServiceResolutionDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                    {
                        @Override
                        public void onDismiss(DialogInterface dialog)
                        {
                            // Runs the whole check again from the dismissal, and may open a new
                            // dialog.
                            checkAndNotify(activity, listener);

                            AppLog.debug("GooglePlayServicesHelper", "googleServiceResolutionDialog: onDismiss");
                        }
                    });

                    googleServiceResolutionDialog.show();

                    AppLog.debug("GooglePlayServicesHelper", "checkPlayServices: googleServiceResolutionDialog.show");
                }
                else
                {
                    AppLog.debug("GooglePlayServicesHelper", "checkPlayServices: !isUserResolvableError");
                    // A false result is returned as well as sent to the listener.
                    listener.onResult(false);
                }
            }
            else
            {
                AppLog.debug("GooglePlayServicesHelper", "checkPlayServices: SUCCESS");

                return true;
             }
        }
        catch (Exception e)
        {
            // report the failure
            listener.onResult(false);
            AppLog.reportException(e);
        }

        return false;
    }

    /**
     * Only this path sends true, since a direct successful check reports through its return value.
     */
    private static void checkAndNotify(Activity activity, ResolutionListener listener)
    {
        boolean resolved = checkPlayServices(activity, listener);
        if (resolved)
        {
            listener.onResult(true);
        }
    }

    public interface ResolutionListener
    {
        void onResult(boolean status);
    }
}
