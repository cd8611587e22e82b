// Stand-in for play-services-location's LocationResult (Google Play services is not available
// here). The stand-in FusedLocationProviderClient registers PendingIntents with Android's
// LocationManager, whose broadcasts carry one fix under LocationManager.KEY_LOCATION_CHANGED;
// extractResult reads that.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import java.util.Collections;
import java.util.List;

public final class LocationResult {
    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult extractResult(Intent intent) {
        Location location = intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
        return location == null ? null : new LocationResult(Collections.singletonList(location));
    }

    public List<Location> getLocations() {
        return locations;
    }
}
