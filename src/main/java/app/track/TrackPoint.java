/*
 * Room entity for the TrackPoints table, with one row per point, linked to its track by an indexed
 * track id. It implements Coordinate with X as longitude and Y as latitude, which the exporters
 * and createTrack rely on. Room builds rows through the seven-argument constructor, since the
 * empty one is marked @Ignore. The generated id is filled in through setId.
 */
package app.track;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.telrerix.internals.model.Coordinate;
import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;

@Entity(tableName = "TrackPoints")
public class TrackPoint implements Coordinate {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private Long id;

    @ColumnInfo(name = "track_id", index = true)
    private long trackId;

    /**
     * Used by code that builds points field by field, as the importers do.
     */
    @Ignore
    public TrackPoint() {

    }

    /**
     * Returns local midnight of a fixed day in the default time zone as epoch milliseconds, so the
     * value differs between zones. Calendar.MONTH counts from zero. Because MONTH is set after
     * DAY_OF_YEAR, the month and day-of-month fields decide the day.
     */
    public static long getBaseTime() {
        Calendar cd = Calendar.getInstance();
        cd.set(Calendar.DAY_OF_MONTH, 1);
        cd.set(Calendar.DAY_OF_YEAR, 1);
        cd.set(Calendar.MONTH, 1);
        cd.set(Calendar.YEAR, 2001);
        cd.set(Calendar.MILLISECOND, 0);
        cd.set(Calendar.SECOND, 0);
        cd.set(Calendar.MINUTE, 0);
        cd.set(Calendar.HOUR_OF_DAY, 0);
        return cd.getTimeInMillis();
    }

    public TrackPoint(long trackId, double latitude, double longitude, double elevation, double accuracy, double distance, long time) {
        this.trackId = trackId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.elevation = elevation;
        this.accuracy = accuracy;
        this.distance = distance;
        this.time = time;
    }

    @Override
    public double getX() {
        return longitude;
    }

    @Override
    public double getY() {
        return latitude;
    }

    @ColumnInfo(name = "latitude")
    private double latitude;

    @ColumnInfo(name = "longitude")
    private double longitude;

    @ColumnInfo(name = "elevation")
    private double elevation;

    @ColumnInfo(name = "accuracy")
    private double accuracy;

    /**
     * Cumulative distance in metres from the track's first point, set by createTrack.
     */
    @ColumnInfo(name = "distance")
    private double distance;

    /**
     * Epoch milliseconds, or 0 when the source gave no timestamp.
     */
    @ColumnInfo(name = "time")
    private long time;

    public double getAccuracy() {
        return accuracy;
    }

    public double getDistance() {
        return distance;
    }

    public double getElevation() {
        return elevation;
    }

    public Long getId() {
        return id;
    }

    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public long getTime() {
        return time;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    @Override
    @NonNull
    public String toString() {
        // Latitude comes first here, unlike the X/Y order of getX and getY.
        return "" + latitude + ", " + longitude + ", " + elevation;
    }
}
