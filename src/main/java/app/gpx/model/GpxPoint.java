package app.gpx.model;

import org.joda.time.DateTime;

/**
 * A GPX point: position, elevation in meters (0 when the file gives none) and time (null when
 * the file gives none).
 */
public class GpxPoint {
    private double latitude;
    private double longitude;
    private double elevation;
    private DateTime time;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getElevation() {
        return elevation;
    }

    public DateTime getTime() {
        return time;
    }

    void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    void setElevation(double elevation) {
        this.elevation = elevation;
    }

    void setTime(DateTime time) {
        this.time = time;
    }
}
