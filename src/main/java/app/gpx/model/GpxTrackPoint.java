package app.gpx.model;

/**
 * A point of a track segment (trkpt).
 */
public class GpxTrackPoint extends GpxPoint {

    public GpxTrackPoint(double latitude, double longitude, double elevation, org.joda.time.DateTime time) {
        setLatitude(latitude);
        setLongitude(longitude);
        setElevation(elevation);
        setTime(time);
    }
}
