package com.telrerix.internals.services.location;

import android.location.Location;

import app.di.AppContainer;
import app.location.LocationUpdatesReceiver;

import java.util.List;

/** Передаёт полученные обновления местоположения в LocationService. */
public class LocationServiceBroadcastReceiver extends LocationUpdatesReceiver {
    private LocationService locationService;

    @Override
    protected void onLocationsReceived(List<Location> locations) {
            // Looked up on the first fix: a receiver may be created before the app's container.
            if (locationService == null) {
                locationService = AppContainer.getInstance().getLocationService();
            }
            locationService.onLocationChanged(locations);

    }

    @Override
    protected String getAction() {
        return "com.example.trailapp.action.ACTION_LOCATION_UPDATES";
    }
}
