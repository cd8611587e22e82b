/*
 * Declares Room data access for the TrailGuide table, where guides are keyed by guide_id. The
 * single-guide lookups return null when no row matches, and deleting by an absent id removes
 * nothing.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.telrerix.internals.model.Guide;

import java.util.List;

@Dao
public interface TrailGuideDao {

    @Insert
    long insertGuide(Guide guide);

    /**
     * The guides come back sorted by display_name.
     */
    @Query("SELECT * FROM TrailGuide ORDER BY display_name")
    List<Guide> getAllGuides();

    @Query("SELECT * FROM TrailGuide WHERE guide_id=:guideId")
    Guide findGuide(String guideId);

    @Update
    void updateGuide(Guide guide);

    @Query("DELETE FROM TrailGuide WHERE guide_id=:guideId")
    void delete(String guideId);

    /**
     * Returns only guides whose purchased_restored column equals 1.
     */
    @Query("SELECT * FROM TrailGuide WHERE purchased_restored==1")
    List<Guide> getPurchasedGuides();

    @Query("SELECT guide_id FROM TrailGuide")
    List<String> getGuideIds();

    @Query("SELECT * FROM TrailGuide WHERE guide_id=:guideId")
    Guide getGuideById(String guideId);
}
