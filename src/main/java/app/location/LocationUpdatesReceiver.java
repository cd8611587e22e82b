package app.location;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import logging.AppLog;
import app.startup.AppInitializer;

import com.google.android.gms.location.LocationResult;

import java.util.ArrayList;
import java.util.List;

public abstract class LocationUpdatesReceiver extends BroadcastReceiver {

    /**
     * This flag is static, so every instance and subclass shares it. Nothing shown resets it, so
     * only calls made before initialization has completed defer.
     */
    private static boolean sendingLocations;

    /**
     * Incoming locations queue here until delivered. onReceive adds under this list's own lock,
     * outside the method lock.
     */
    private final List<Location> locations = new ArrayList<>();

    protected abstract String getAction();
    protected abstract void onLocationsReceived(List<Location> locations);

    // Calls defer delivery until the app is initialized; later calls deliver immediately.
    private synchronized void sendLocations() {
        if (!sendingLocations) {
           AppLog.debug("LocationUpdatesBroadcastReceiverBase", "sendLocations");
           // The callback sets the flag once initialization has completed and re-enters
           // sendLocations, so it takes the delivery branch.
           AppInitializer.ensureInitialized(() -> {
               sendingLocations = true;
               sendLocations();
           });
        } else {
            synchronized (locations) {
                onLocationsReceived(locations);
                // Cleared after delivery so each location is handed on once.
                locations.clear();
            }
        }
    }

    public PendingIntent createPendingIntent(Context context) {
        final Intent intent = new Intent(context, this.getClass());
        intent.setAction(getAction());
        // Lets the broadcast reach the app even while its package is in the stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls for the same class and
        // action share one PendingIntent.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent receivedIntent) {
        boolean action = (receivedIntent != null) &&
                getAction().equals(receivedIntent.getAction());
        if (!action) {
            return;
        }
        // Returns null when the intent carries no location result, and such intents are ignored.
        final LocationResult result = LocationResult.extractResult(receivedIntent);
        if (result != null) {
            synchronized (locations) {
                locations.addAll(result.getLocations());
            }
            sendLocations();
        }
    }
}
