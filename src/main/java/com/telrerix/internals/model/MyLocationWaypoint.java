/*
 * Models the user's current position as a waypoint named from the my_location string resource,
 * with "my_location" as both its global id and its only type. It reads positions from the
 * LocationService held by AppContainer. refreshLocation copies the last track point and, when a
 * trail match is selected, that match's elevation and distances.
 */
package com.telrerix.internals.model;

import android.content.Context;

import com.telrerix.R;

import app.di.AppContainer;
import app.trail.TrailMatchList;
import app.trail.TrailMatch;

import com.telrerix.internals.services.location.LocationService;

import java.util.ArrayList;

public class MyLocationWaypoint extends DefaultWaypoint {

    private String customLabel = null;
    private LocationService locationProvider;

    /**
     * Clears every stored distance for this route before adding the new one, because
     * addGuideTrailDistance never overwrites an existing entry; with no trail point the main
     * distance becomes 0.
     */
    private void applyTrailDistance(Route activeRoute, TrailPoint trailPoint) {
        clearGuideTrailDistances(activeRoute);
        if (trailPoint != null) {
            addGuideTrailDistance(activeRoute, trailPoint.getTrailId(), trailPoint.getDistance());
            setElevation(trailPoint.getElevation());
            setMainTrailDistance(trailPoint.getDistance());
        } else {
            setMainTrailDistance(0);
        }
    }

    public String getCustomLabel() {
        return customLabel;
    }

    public void setCustomLabel(String customLabel) {
        this.customLabel = customLabel;
    }

    public void setLocation(TrackPoint latLng) {
        // A null point puts the waypoint at 0, 0.
        if (latLng == null) {
            this.latitude = 0;
            this.longitude = 0;
        } else {
            setLatitude(latLng.getLatitude());
            setLongitude(latLng.getLongitude());
        }
    }

    public void refreshLocation() {
        TrackPoint latLng = locationProvider.getLastTrack();
        // Without a last track, the previous position and distances are kept.
        if(latLng == null){
            return;
        }
        setLocation(latLng);
        TrailMatchList l = latLng.getLatLng().getTrailMatches();
        if (l != null) {
            TrailMatch primary = l.findSelected();
            if (primary != null) {
                TrailPoint trailPoint = primary.getPoint();
                applyTrailDistance(primary.getTrail(), trailPoint);
            }
        }
    }

    public MyLocationWaypoint() {
        super();
        Context ctx = AppContainer.getInstance().getContext();
        locationProvider = AppContainer.getInstance().getLocationService();
        setWaypointName(ctx.getString(R.string.my_location));
        setType(TYPE_ON_TRAIL);
        setWaypointGlobalId(getLocationTag());
        ArrayList<String> types = new ArrayList<>(1);
        types.add(this.getLocationTag());
        setTypes(types);
    }

    public MyLocationWaypoint(Route activeData, TrackPoint trackPoint, TrailPoint point, String customLabel) {
        // Runs the default constructor first so the name, type, id and types are set before the
        // given position, distances and label.
        this();
        setLocation(trackPoint);
        applyTrailDistance(activeData, point);
        setCustomLabel(customLabel);
    }

    public static String getLocationTag() {
        return "my_location";
    }
}
