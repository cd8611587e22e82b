/*
 * Receives batches of locations delivered to its pending intent and passes them to the app's
 * RecurringCheckinController. The controller is looked up in the app container when the receiver
 * is built, or on the first batch if the container did not exist at that point.
 */
package com.telrerix.internals.social.recurring;

import android.location.Location;

import app.location.LocationUpdatesReceiver;

import app.di.AppContainer;

import java.util.List;

public class RecurringCheckinsLocationReceiver extends LocationUpdatesReceiver {

    private RecurringCheckinController controller;

    public RecurringCheckinsLocationReceiver() {
        // A receiver may be created before the app's container; it is then looked up on the first fix.
        if (AppContainer.getInstance() != null) {
            controller = AppContainer.getInstance().getRecurringController();
        }
    }

    @Override
    protected void onLocationsReceived(List<Location> locations) {
        if (controller == null) {
            controller = AppContainer.getInstance().getRecurringController();
        }
        controller.onLocationsChanged(locations);
    }

    @Override
    protected String getAction() {
        return "com.activewayz.cyclewayzans.action.ACTION_LOCATION_RECURRING_CHECKINS";
    }
}
