package app.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.telrerix.internals.model.SearchTagCategory;

import java.util.List;

/**
 * clear also removes every search tag, through the cascading foreign key of SearchTag.
 */
@Dao
public interface SearchTagCategoryDao {
    @Insert
    long insert(SearchTagCategory category);

    @Query("DELETE FROM SearchTagCategory")
    void clear();

    @Query("SELECT * FROM SearchTagCategory ORDER BY sort_order")
    List<SearchTagCategory> getAllOrdered();

    @Query("SELECT count(id) > 0 FROM SearchTagCategory")
    LiveData<Boolean> hasAny();
}
