/*
 * Declares the Room insert and category_id lookup for SearchTag rows, which are read and written
 * as CategoryValue objects.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.telrerix.internals.model.CategoryValue;

import java.util.List;

@Dao
public interface SearchTagDao {
    @Insert
    long insert(CategoryValue value);

    @Query("SELECT * FROM SearchTag WHERE category_id=:categoryId")
    List<CategoryValue> getByCategoryId(long categoryId);
}
