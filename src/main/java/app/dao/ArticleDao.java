package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.telrerix.internals.model.Article;

import java.util.List;

/**
 * Help articles. Global ones show for every guide; the others belong to the trail whose object id
 * they hold in trail. Lists come in sortOrder.
 */
@Dao
public interface ArticleDao {
    @Insert
    long insert(Article article);

    @Delete
    void delete(Article article);

    @Query("SELECT * FROM Articles WHERE objectId=:objectId")
    Article getByObjectId(String objectId);

    @Query("SELECT * FROM Articles WHERE global ORDER BY sortOrder")
    List<Article> getGlobal();

    @Query("SELECT * FROM Articles WHERE global AND alert ORDER BY sortOrder")
    List<Article> getGlobalAndAlert();

    @Query("SELECT * FROM Articles WHERE trail=:trailId ORDER BY sortOrder")
    List<Article> getByTrailId(String trailId);

    @Query("SELECT * FROM Articles WHERE trail=:trailId AND alert ORDER BY sortOrder")
    List<Article> getByTrailIdAndAlert(String trailId);

    @Query("SELECT count(id) FROM Articles WHERE trail=:trailId")
    int count(String trailId);
}
