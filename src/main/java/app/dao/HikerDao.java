/*
 * Room data access interface for the Hikers table, adding to what it inherits from EntityDao: an
 * insert that replaces on conflict, a read of every row, and a delete of every row.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telrerix.internals.model.UserHiker;

import java.util.List;

@Dao
public interface HikerDao extends EntityDao<UserHiker> {
    /**
     * A row that conflicts on a unique key is replaced instead of making the insert fail, and the
     * returned long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(UserHiker hiker);

    @Query("SELECT * FROM Hikers")
    List<UserHiker> getAll();

    /**
     * There is no WHERE clause, so this removes every hiker row.
     */
    @Query("DELETE FROM Hikers")
    void clear();
}
