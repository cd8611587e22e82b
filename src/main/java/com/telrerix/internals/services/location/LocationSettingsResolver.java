/*
 * Checks whether the device's system location setting satisfies a given LocationRequest and, when
 * Play services can fix it, shows the system dialog to turn location on. checkLocationSettings
 * answers at once for missing permission, no activity, or location and GPS already on. Otherwise
 * it asks the SettingsClient and reports through SettingsCallback. When a dialog is started, the
 * callback is kept until the host passes the activity result to handleActivityResult, which
 * reports the outcome and clears the pending state.
 */
package com.telrerix.internals.services.location;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.LocationManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.location.LocationManagerCompat;

import app.core.LocationPermissions;
import app.util.KeyboardUtils;
import logging.AppLog;

import com.telrerix.R;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Позволяет проверить и включить системную настройку определения местоположения.
 */
public class LocationSettingsResolver {
    /**
     * Held only while a settings dialog started by checkLocationSettings is waiting for its
     * activity result; null otherwise.
     */
    private SettingsCallback callback;
    /**
     * True from the moment a dialog is started until handleActivityResult or the next
     * checkLocationSettings call clears it.
     */
    private boolean pendingResolution;

    public interface SettingsCallback {
        void onSettingsResolved(boolean success);
    }

    /**
     * Requires both the master location switch and the GPS provider; a device set to network-only
     * location counts as off and goes on to the SettingsClient check.
     */
    private boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return (locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager)
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }

    private void reset() {
        callback = null;
        pendingResolution = false;
    }

    /** Проверяет, доступна ли локация. Если доступно, то вызывает callback.onSettingsResolved(true), иначе пытается включить службы локации. */
    public void checkLocationSettings(Activity activity, LocationRequest locationRequest, final SettingsCallback callback) {
        // Cleared first so that a dialog from an earlier check that never returned a result cannot
        // be matched to this request.
        pendingResolution = false;
        if (!LocationPermissions.hasLocationPermission(activity)) {
            callback.onSettingsResolved(false);
            return;
        }
        AppLog.debug("LocationSettingsResolver", "checkLocationSettings()");
        if (activity == null) {
            AppLog.debug("LocationSettingsResolver", "checkLocationSettings(): currentHostActivity == null");
            callback.onSettingsResolved(false);
            return;
        }
        // Fast path that answers synchronously without contacting Play services.
        if (isGpsEnabled(activity)) {
            AppLog.debug("LocationSettingsResolver", "checkLocationSettings(): isGpsEnabled");
            callback.onSettingsResolved(true);
            return;
        }
        SettingsClient settingsClient = LocationServices.getSettingsClient(activity);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        LocationSettingsRequest request = builder.build();
        settingsClient.checkLocationSettings(request)
                .addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                    @Override
                    public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                        try {
                            AppLog.debug("LocationSettingsResolver", "checkLocationSettings: All location settings are satisfied");
                            // getResult rethrows a failed check as ApiException, which moves
                            // control to the status-code handling below.
                            LocationSettingsResponse response = task.getResult(ApiException.class);
                            callback.onSettingsResolved(true);
                        } catch (ApiException exception) {
                            int statusCode = exception.getStatusCode();
                            if (statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                                AppLog.debug("LocationSettingsResolver", "checkLocationSettings: RESOLUTION_REQUIRED");
                                try {
                                    ResolvableApiException resolvable = (ResolvableApiException) exception;
                                    // Request code 103 is the value handleActivityResult matches
                                    // on, so the two must change together.
                                    resolvable.startResolution(activity, 103);
                                    pendingResolution = true;
                                    LocationSettingsResolver.this.callback = callback;
                                    // Returning here skips reset, so the stored callback survives
                                    // until the dialog's result arrives.
                                    return;
                                } catch (IntentSender.SendIntentException | ClassCastException e) {
                                    callback.onSettingsResolved(false);
                                }
                            } else if (statusCode == LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
                                AppLog.debug("LocationSettingsResolver", "checkLocationSettings: SETTINGS_CHANGE_UNAVAILABLE");
                                // When the setting cannot be changed through a dialog, the answer
                                // falls back to KeyboardUtils.isLocationAvailable for this
                                // activity.
                                boolean gpsEnabled = KeyboardUtils.isLocationAvailable(activity);
                                callback.onSettingsResolved(gpsEnabled);
                            } else {
                                callback.onSettingsResolved(KeyboardUtils.isLocationAvailable(activity));
                            }
                        }
                        // Every path that answered the callback directly clears the stored state
                        // here.
                        reset();
                    }
                });
    }

    /**
     * Returns true only when a dialog is pending and the request code is 103. Any other result
     * code for that request clears the pending state without calling the callback.
     */
    public boolean handleActivityResult(Activity activity, int requestCode, int resultCode) {
        if (pendingResolution) {
            if (requestCode == 103) {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Toast.makeText(activity, R.string.location_is_enabled, Toast.LENGTH_LONG).show();
                        if (callback != null) {
                            callback.onSettingsResolved(true);
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(activity, R.string.location_is_not_enabled, Toast.LENGTH_LONG).show();
                        if (callback != null) {
                            callback.onSettingsResolved(false);
                        }
                        break;
                }
                reset();
                return true;
            }
        }
        return false;
    }
}
