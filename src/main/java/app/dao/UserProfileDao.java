/*
 * Room data-access interface for the UserProfile table: insert replaces any conflicting row, get
 * finds a profile by user_id, and remove empties the whole table.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.telrerix.internals.model.UserProfilePrivate;

@Dao
public interface UserProfileDao {

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  long insert(UserProfilePrivate profile);

  @Update
  void update(UserProfilePrivate profile);

  @Query("SELECT * FROM UserProfile WHERE user_id=:userId")
  UserProfilePrivate get(String userId);

  @Query("DELETE FROM UserProfile")
  void remove();

}
