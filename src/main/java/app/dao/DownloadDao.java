/*
 * Room access to the Downloads table, where rows are selected by guide id and by an int flag for
 * internal storage. Every write is synchronous except saveAsync, which moves an insert onto the
 * app's disk executor and signals completion through LiveData.
 */
package app.dao;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import app.di.AppContainer;
import app.download.Download;

import java.util.List;

@Dao
public interface DownloadDao {

    /**
     * With REPLACE, a row whose key clashes is deleted and rewritten, so insert also serves as an
     * upsert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Download download);

    @Update
    void update(Download download);

    @Delete
    void delete(Download download);

    /**
     * Inserts on the disk executor; the LiveData receives null once the row is stored.
     */
    default LiveData<Void> saveAsync(Download download) {
        MutableLiveData<Void> saved = new MutableLiveData<>();
        AppContainer.getInstance().getAppExecutors().getDiskIO().execute(() -> {
            insert(download);
            // postValue is used because this runs off the main thread. Observers receive null only
            // after insert has returned.
            saved.postValue(null);
        });
        return saved;
    }

    @Query(
            "DELETE FROM Downloads " +
            "WHERE internal_storage=:isInternalStorage"
    )
    void deleteByStorage(int isInternalStorage);

    /**
     * Room re-runs this query and emits a new count whenever the Downloads table changes.
     */
    @Query(
            "SELECT count(guide_id) " +
            "FROM Downloads " +
            "WHERE guide_id != :excludeGuideId AND internal_storage=:isInternalStorage"
    )
    LiveData<Integer> countExcludingGuide(String excludeGuideId, int isInternalStorage);

    @Query(
            "SELECT * " +
            "FROM Downloads " +
            "WHERE guide_id=:guideId AND internal_storage=:isInternalStorage AND status > 0"
    )
    List<Download> getActiveDownloads(String guideId, int isInternalStorage);
}
