/*
 * Records one waypoint's distance along one trail of a route's guide data, identified by route
 * type, guide data id and trail id. It parcels its four values in a fixed order and reads them
 * back in the same order.
 */
package com.telrerix.internals.model;

import android.os.Parcel;
import android.os.Parcelable;

/*
 *	Represents the Waypoint Trail Distance on a trail of a given Route (Guide Data).
 */

public class WaypointTrailDistance implements Parcelable {
    private long routeType;
    private long guideDataId;
    private long trailId;
    private double distance;

    public WaypointTrailDistance(long routeType, long guideDataId, long trailId, double distance) {
        this.routeType = routeType;
        this.guideDataId = guideDataId;
        this.trailId = trailId;
        this.distance = distance;
    }

    public WaypointTrailDistance(Route aRoute, long trailId, double distance) {
        // routeType is 1 for a CustomRoute and 0 for any other Route, and guideDataId takes the
        // route's id.
        this.routeType = aRoute instanceof CustomRoute ? 1 : 0;
        this.guideDataId = aRoute.getId();
        this.trailId = trailId;
        this.distance = distance;
    }

    protected WaypointTrailDistance(Parcel in) {
        // The read order must match writeToParcel: three longs, then the distance as a double.
        routeType = in.readLong();
        guideDataId = in.readLong();
        trailId = in.readLong();
        distance = in.readDouble();
    }

    public static final Creator<WaypointTrailDistance> CREATOR = new Creator<WaypointTrailDistance>() {
        @Override
        public WaypointTrailDistance createFromParcel(Parcel in) {
            return new WaypointTrailDistance(in);
        }

        @Override
        public WaypointTrailDistance[] newArray(int size) {
            return new WaypointTrailDistance[size];
        }
    };


    public double getDistance() {
        return distance;
    }

    public long getGuideDataId() {
        return guideDataId;
    }

    public long getRouteType() {
        return routeType;
    }

    public long getTrailId() {
        return trailId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(routeType);
        dest.writeLong(guideDataId);
        dest.writeLong(trailId);
        dest.writeDouble(distance);
    }

}
