// Stand-in for play-services-location's LocationSettingsStatusCodes (Google Play services is not
// available here): the codes a failed settings check carries.
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {
    public static final int RESOLUTION_REQUIRED = 6;
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
