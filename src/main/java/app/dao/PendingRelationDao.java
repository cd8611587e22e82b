/*
 * Declares Room access to the UserPendingRelations table: read all rows, insert with
 * replace-on-conflict returning the row id, delete one row, update, clear the table, and delete
 * every row for one user_id.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.telrerix.internals.model.UserPendingRel;

import java.util.List;

@Dao
public interface PendingRelationDao {

  @Query("SELECT * FROM UserPendingRelations")
  List<UserPendingRel> getAll();

  @Insert (onConflict = OnConflictStrategy.REPLACE)
  long insert(UserPendingRel evnt);

  @Delete
  void delete(UserPendingRel evnt);

  @Query("DELETE FROM UserPendingRelations")
  void clear();

  @Update
  void update(UserPendingRel rel);

  @Query("DELETE FROM UserPendingRelations WHERE user_id=:userId")
  void deleteByUserId(String userId);

}
