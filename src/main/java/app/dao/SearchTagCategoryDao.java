package app.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.telrerix.internals.model.Category2;

import java.util.List;

/**
 * clear also removes every search tag, through the cascading foreign key of SearchTag.
 */
@Dao
public interface SearchTagCategoryDao {
    @Insert
    long insert(Category2 category);

    @Query("DELETE FROM SearchTagCategory")
    void clear();

    @Query("SELECT * FROM SearchTagCategory ORDER BY sort_order")
    List<Category2> getAllOrdered();

    @Query("SELECT count(id) > 0 FROM SearchTagCategory")
    LiveData<Boolean> hasAny();
}
