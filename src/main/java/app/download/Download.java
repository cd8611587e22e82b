/*
 * Represents one downloadable data item of a guide as a Room row, keyed by guide id, data type and
 * storage flag. It records the stored size, the size of the version to fetch, the bytes written so
 * far, a status code and a Gson-serialized MD5 state so an interrupted fetch can resume its hash.
 * The save, observe and delete methods each fetch the DownloadDao from the AppContainer singleton
 * on every call. Progress and percent are both derived from downloadedSize against updateSize.
 */
package app.download;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.telrerix.R;
import com.telrerix.internals.model.Guide;
import com.google.gson.Gson;

import app.dao.DownloadDao;
import app.di.AppContainer;
import digest.Md5State;
import java.util.Date;
import java.util.Objects;
import app.trail.MapTypeValidator;

/**
 * The composite key allows one row per guide, data type and storage flag, so the same data type
 * can be held in both storage locations.
 */
@Entity(tableName = "Downloads", primaryKeys = {"guide_id", "data_type", "internal_storage"})
public class Download {

    @ColumnInfo(name = "data_type")
    @NonNull
    private String dataType;
    @ColumnInfo(name = "guide_id")
    @NonNull
    private String guideId;
    @ColumnInfo(name = "size")
    private long size;
    // Size of the version to fetch; it equals size until an update is pending, and hasUpdate
    // compares the two.
    @ColumnInfo(name = "update_size")
    private long updateSize;
    @ColumnInfo(name = "uri")
    private String uri;
    @ColumnInfo(name = "status")
    private int status;
    @ColumnInfo(name = "downloaded_time")
    private Date downloadedTime;

    // Bytes already written to the temporary file; markComplete and reset both set it back to 0.
    @ColumnInfo(name = "downloaded_size")
    private long downloadedSize;

    // Stored as 1 or 0 by the four-argument constructor from its boolean, and part of the primary
    // key.
    @ColumnInfo(name = "internal_storage")
    private long internalStorage;

    // JSON text of an Md5State written by setHashInfo and parsed back by getHashInfo.
    @ColumnInfo(name = "hash_calc_state")
    private String hashState;

    /**
     * Error type while downloading.
     */
    @ColumnInfo(name = "abort_cause")
    private int abortCause = Download.STATUS_NONE;

    /**
     * Custom user object.
     */
    @Ignore
    private Object tag;
    // Not persisted and not set by any setter here, so rows Room builds through the no-argument
    // constructor start with a null guide.
    @Ignore
    private Guide guide;

    // These status codes are mutable static ints rather than constants.
    public static int STATUS_NONE = 0;
    public static int STATUS_COMPLETE = 1;
    public static int STATUS_DOWNLOADING = 2;
    public static int STATUS_FAILED = 3;
    public static int STATUS_INVALID = 4;
    public static int STATUS_ABORTED = 5;
    public static int STATUS_CANCELLED = 6;

    public static final String TYPE_WAYPOINT_PHOTOS = "Waypoint photos";

    public void save() {
        DownloadDao dao = AppContainer.getInstance().getDownloadsDao();
        dao.insert(this);
    }

    // Delegates to the DAO's saveAsync and hands back its LiveData.
    public LiveData<Void> observe() {
        DownloadDao dao = AppContainer.getInstance().getDownloadsDao();
        return dao.saveAsync(this);
    }

    public void setAbortCause(int abortCause) {
        this.abortCause = abortCause;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDownloadedSize(long size) {
        this.downloadedSize = size;
    }

    // Adopts the fetched version as current. For example, size 100 and updateSize 120 become size
    // 120, so hasUpdate turns false; downloadedSize returns to 0, so getProgress then reports 0.
    public void markComplete() {
        setStatus(STATUS_COMPLETE);
        size = updateSize;
        downloadedSize = 0;
    }

    public void setDownloadedTime(Date downloadedTime) {
        this.downloadedTime = downloadedTime;
    }

    public void setGuideId(String storeGuideId) {
        guideId = storeGuideId;
    }

    public void setHashState(String state) {
        this.hashState = state;
    }

    // Takes the 1 or 0 value directly; no check limits it to those two values.
    public void setInternalStorage(long isPhotosItem) {
        this.internalStorage = isPhotosItem;
    }

    // Gson writes a null state as the text null, which getHashInfo parses back to null.
    public void setHashInfo(Md5State md5State) {
        hashState = new Gson().toJson(md5State);
    }

    // Keeps hashState, so a saved partial hash survives a reset until fetchObject discards it.
    public void reset(){
        setStatus(STATUS_NONE);
        downloadedSize = 0;
    }

    public void setSize(long gridSize) {
        size = gridSize;
    }

    public void setStatus(int downloading) {
        this.status = downloading;
    }

    public void setUpdateSize(long updateSize) {
        this.updateSize = updateSize;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void delete() {
        DownloadDao dao = AppContainer.getInstance().getDownloadsDao();
        dao.delete(this);
    }

    public Download() {}

    // Copies the persisted fields except dataType and updateSize; the ignored tag and guide are
    // not copied either.
    public void copyFrom(Download const_download) {
        this.size = const_download.size;
        this.guideId = const_download.guideId;
        this.uri = const_download.uri;
        this.status = const_download.status;
        this.downloadedTime = const_download.downloadedTime;
        this.downloadedSize = const_download.downloadedSize;
        this.hashState = const_download.hashState;
        this.abortCause = const_download.abortCause;
        this.internalStorage = const_download.internalStorage;
    }

    public int getAbortCause() {
        return abortCause;
    }

    public Object getTag() {
        return tag;
    }

    public String getDataType() {
        return dataType;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    // Equality uses only guideId and dataType, and hashCode hashes the same two fields so the two
    // stay consistent.
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if ((obj == null) || (Download.class != obj.getClass())) return false;

        Download other = (Download) obj;

        return (guideId.equals(other.guideId) && dataType.equals(other.dataType));
    }

    public Date getDownloadedTime() {
        return downloadedTime;
    }

    // Rounds the percentage to one decimal: 333 of 1000 bytes gives 33.3, times 10 is 333, which
    // is rounded and divided by 10 to give 33.3. A zero updateSize returns 0 instead of dividing.
    public float getProgress() {
        if (updateSize != 0) {
            return Math.round((float) downloadedSize * 100 / updateSize * 10) / 10f;
        }
        return 0;
    }

    public Guide getGuide() {
        return guide;
    }

    @Override
    public int hashCode() {
        return Objects.hash(guideId, dataType);
    }

    public String getGuideId() {
        return guideId;
    }

    public String getHashState() {
        return hashState;
    }

    public long getInternalStorage() {
        return internalStorage;
    }

    // Returns null when no state is stored; otherwise Gson rebuilds a new Md5State on each call.
    public Md5State getHashInfo() {
        if (hashState != null) {
            return new Gson().fromJson(hashState, Md5State.class);
        }
        return null;
    }

    public int getTypeIndex() {
        return MapTypeValidator.getTypeIndex(dataType);
    }

    // Reads the application context from AppContainer; photos use a fixed string resource and any
    // other type gets its display name from MapTypeValidator.
    public String getName() {
        Context context = AppContainer.getInstance().getContext();
        if (dataType.equals(TYPE_WAYPOINT_PHOTOS)) {
            return context.getString(R.string.waypoint_photos);
        }

        return MapTypeValidator.getDisplayName(context, dataType);
    }

    public long getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    // Uses the same one-decimal formula and zero guard as getProgress.
    public float getPercent() {
        if (updateSize != 0) {
            return Math.round((float) downloadedSize * 100 / updateSize * 10) / 10f;
        }
        return 0;
    }

    public long getUpdateSize() {
        return updateSize;
    }

    public String getUri() {
        return uri;
    }

    public boolean isComplete() {
        return status == STATUS_COMPLETE;
    }

    public boolean isDownloading() {
        return status == STATUS_DOWNLOADING;
    }

    public boolean isNotStarted() {
        return status == STATUS_NONE;
    }

    public boolean isFailed() {
        return status == STATUS_FAILED;
    }

    public boolean isAborted() {
        return status == STATUS_INVALID;
    }

    // True while the version to fetch differs in size from the stored one.
    public boolean hasUpdate() {
        return updateSize != size;
    }

    public boolean isPhotos() {
        return dataType.equals(TYPE_WAYPOINT_PHOTOS);
    }

    // Sets both size and updateSize to gridSize, so a new row starts with no pending update; the
    // guide id is taken from the guide.
    public Download(Guide guide, String dataType, long gridSize, boolean inPrivateStorage) {
        this.guide = guide;
        this.guideId = guide.getGuideId();
        this.dataType = dataType;
        this.size = gridSize;
        this.updateSize = gridSize;
        this.internalStorage = inPrivateStorage ? 1 : 0;
    }
}
