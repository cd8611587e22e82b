package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.telrerix.internals.model.Promo;

import java.util.List;

/**
 * Sales and promos, one row per backend object id. A sale is active while now lies in its date
 * range; a missing start or end leaves that side open.
 */
@Dao
public interface SaleEventDao {
    @Insert
    long insert(Promo promo);

    @Update
    void update(Promo promo);

    @Query("SELECT * FROM SaleEvent WHERE object_id=:objectId")
    Promo get(String objectId);

    @Query("SELECT * FROM SaleEvent WHERE (start_date IS NULL OR start_date <= :now) AND (end_date IS NULL OR end_date >= :now)")
    List<Promo> getActiveSales(long now);
}
