// Stand-in for play-services-location's LocationSettingsResponse (Google Play services is not
// available here): the result of a settings check that found the settings satisfied.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
