package com.telrerix.internals.services.location;

import android.location.Location;

import app.di.AppContainer;
import app.location.LocationUpdatesReceiver;

import java.util.List;

/** Передаёт полученные обновления местоположения в LocationService. */
public class LocationServiceBroadcastReceiver extends LocationUpdatesReceiver {
    private LocationService locationService = AppContainer.getInstance().getLocationService();

    @Override
    protected void onLocationsReceived(List<Location> locations) {
            locationService.onLocationChanged2(locations);

    }

    @Override
    protected String getAction() {
        return "com.example.trailapp.action.ACTION_LOCATION_UPDATES";
    }
}
