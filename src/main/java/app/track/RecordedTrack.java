/*
 * Room entity for the RecordedTracks table, describing one recorded track: name, colour, dates,
 * duration, size, length, centre, bounds, sync flags and recording state. The point list, a
 * points-loaded marker and a ParseFile are kept only in memory and are not stored. The flags
 * isNew, isEdited and isDeleted together mark unsynced changes, and clearStatusFlags resets them
 * along with the points-loaded marker. state and stateParam hold the recording state, which
 * TrackList filters on and PauseMode parses.
 */
package app.track;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.telrerix.internals.model.BoundingBox;
import com.google.android.gms.maps.model.LatLng;
import com.parse.ParseFile;

import java.util.Date;
import java.util.List;

@Entity(tableName = "RecordedTracks")
public class RecordedTrack {

    /**
     * Boxed Long so that a new track can hold null and receive an id generated by Room on insert.
     * The column is named id although the field is trackId.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private Long trackId;
    /**
     * Ignored fields are not columns, so a track read back from the table has points null and
     * pointsLoaded false until they are set again.
     */
    @Ignore
    private List<LatLng> points;
    @Ignore
    private boolean pointsLoaded;
    @Ignore
    private ParseFile parseFile;

    /**
     * parseId and the centre coordinates are protected rather than private, so subclasses and
     * other classes in this package can access them directly.
     */
    @ColumnInfo(name = "parse_id")
    protected String parseId;
    @ColumnInfo(name = "user_id", index = true)
    private String userId;
    @ColumnInfo(name = "name")
    private String trackName;
    @ColumnInfo(name = "rgb_color")
    private int rgbColor;
    /**
     * Room can store Date and BoundingBox values only through a registered type converter.
     */
    @ColumnInfo(name = "start_date")
    private Date startDate;
    @ColumnInfo(name = "end_date")
    private Date endDate;
    @ColumnInfo(name = "duration")
    private long durationMillis;
    @ColumnInfo(name = "center_latitude")
    protected double centerLatitude;
    @ColumnInfo(name = "center_longitude")
    protected double centerLongitude;
    @ColumnInfo(name = "byte_size")
    private int byteSize;
    @ColumnInfo(name = "length_meters")
    private int lengthMeters;
    @ColumnInfo(name = "distance")
    private double distance;
    @ColumnInfo(name = "bounds")
    private BoundingBox bounds;
    @ColumnInfo(name = "file_name")
    private String fileName;
    @ColumnInfo(name = "user_deleted")
    private boolean userDeleted;
    @ColumnInfo(name = "hide_from_admin")
    private boolean hideFromAdmin;
    @ColumnInfo(name = "updated_at")
    private Date updatedAt;
    @ColumnInfo(name = "is_new")
    private boolean isNew;
    @ColumnInfo(name = "is_edited")
    private boolean isEdited;
    @ColumnInfo(name = "is_deleted")
    private boolean isDeleted;
    /**
     * TrackList.getActiveTracks treats a state of 0 as active.
     */
    @ColumnInfo(name = "state")
    private int state;
    /**
     * Text parsed by PauseMode.getForRecordingTrack, such as "30" or "schedule 7 30".
     */
    @ColumnInfo(name = "state_param")
    private String stateParam;
    @ColumnInfo(name = "imported")
    private boolean imported;
    /**
     * New instances default to visible, and TrackList.getVisibleTracks keeps a track only while
     * this is true and isDeleted is false.
     */
    @ColumnInfo(name = "show_on_map")
    private boolean showOnMap = true;

    public boolean isHideFromAdmin() {
        return hideFromAdmin;
    }

    public boolean isImported() {
        return imported;
    }

    /**
     * Returns the same flag as isNew.
     */
    public boolean isNewTrack() {
        return isNew;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isShowOnMap() {
        return showOnMap;
    }

    public boolean isUserDeleted() {
        return userDeleted;
    }

    /**
     * True while the track is new, edited or deleted locally; TrackList.ChangesFirstComparator
     * sorts such tracks first.
     */
    public boolean hasUnsyncedChanges() {
        return isNew || isDeleted || isEdited;
    }

    public void setBounds(BoundingBox bounds) {
        this.bounds = bounds;
    }

    public void setByteSize(int byteSize) {
        this.byteSize = byteSize;
    }

    public void setCenterLatitude(double centerLatitude) {
        this.centerLatitude = centerLatitude;
    }

    public void setCenterLongitude(double centerLongitude) {
        this.centerLongitude = centerLongitude;
    }

    public void setParseFile(ParseFile file) {
        this.parseFile = file;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPointsLoaded(boolean pointsLoaded) {
        this.pointsLoaded = pointsLoaded;
    }

    public void setHideFromAdmin(boolean hideFromAdmin) {
        this.hideFromAdmin = hideFromAdmin;
    }

    public void setTrackId(Long trackId) {
        this.trackId = trackId;
    }

    public void setImported(boolean imported) {
        this.imported = imported;
    }

    public void setLengthMeters(int lengthMeters) {
        this.lengthMeters = lengthMeters;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setParseId(String parseId) {
        this.parseId = parseId;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    /**
     * Adds to the stored duration instead of replacing it, so two calls with 60000 ms each raise a
     * duration of 0 to 120000 ms.
     */
    public void addDuration(long durationMillis) {
        this.durationMillis += durationMillis;
    }

    public void setRgbColor(int rgbColor) {
        this.rgbColor = rgbColor;
    }

    /**
     * Also clears pointsLoaded, so points must be marked loaded again afterwards. All other fields
     * keep their values.
     */
    public void clearStatusFlags() {
        this.isNew = false;
        this.isEdited = false;
        this.isDeleted = false;
        this.pointsLoaded = false;
    }

    public void setShowOnMap(boolean showOnMap) {
        this.showOnMap = showOnMap;
    }

    /**
     * Copies only the name, colour and update time from the other track; id, dates, geometry and
     * flags stay unchanged. A null argument throws NullPointerException.
     */
    public void copyMetadata(RecordedTrack track) {
        this.trackName = track.trackName;
        this.rgbColor = track.rgbColor;
        this.updatedAt = track.updatedAt;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public BoundingBox getBounds() {
        return bounds;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getByteSize() {
        return byteSize;
    }

    public void setStateParam(String stateParam) {
        this.stateParam = stateParam;
    }

    public double getCenterLatitude() {
        return centerLatitude;
    }

    public void setUpdatedAt(Date date) {
        this.updatedAt = date;
    }

    public double getCenterLongitude() {
        return centerLongitude;
    }

    public void setUserDeleted(boolean userDeleted) {
        this.userDeleted = userDeleted;
    }

    public ParseFile getParseFile() {
        return parseFile;
    }

    public void setUserId(String id) {
        this.userId = id;
    }

    public double getDistance() {
        return distance;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isPointsLoaded() {
        return pointsLoaded;
    }

    public Long getTrackId() {
        return trackId;
    }

    public int getLengthMeters() {
        return lengthMeters;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getParseId() {
        return parseId;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getRgbColor() {
        return rgbColor;
    }

    public Date getStartDate() {
        return startDate;
    }

    public int getState() {
        return state;
    }

    public String getStateParam() {
        return stateParam;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isDeleted() {
        return isDeleted;
    }
}
