package app.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

/**
 * Writes shared by the DAOs whose callers only insert, update or delete one entity.
 */
public interface EntityDao<T> {
    @Insert
    long insert(T entity);

    @Update
    void update(T entity);

    @Delete
    void delete(T entity);
}
