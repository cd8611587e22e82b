/*
 * Checks and requests this package's exemption from the platform's battery optimizations.
 * TrackRecordingController uses the check as the first gate before recording starts. The request
 * opens the system settings screen for a result under
 * REQUEST_CODE__REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, and
 * TrackRecordingController.onActivityResult matches that code to retry the start.
 */
package app.recording.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import logging.AppLog;

final class BatteryOptimizationHelper {

    /**
     * This code must stay distinct from the other request codes used in this package, 102 and 113,
     * because results are told apart only by code.
     */
    static final int REQUEST_CODE__REQUEST_IGNORE_BATTERY_OPTIMIZATIONS = 111;

    private static PowerManager getPowerManager(Context context) {
        return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    /**
     * Returns true below API 23, where this optimization API does not exist. It also returns true
     * when no PowerManager is available, so the recording flow is not blocked.
     */
    public static boolean isBatteryOptimizationIgnored(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = getPowerManager(context);
            if (pm != null) {
                return pm.isIgnoringBatteryOptimizations(context.getPackageName());
            }
        }
        return true;
    }

    @SuppressLint("BatteryLife")
    public static void requestIgnoreBatteryOptimization(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try{
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, REQUEST_CODE__REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            } catch (Exception e){
                AppLog.reportException(e);
            }
        }
    }
}
