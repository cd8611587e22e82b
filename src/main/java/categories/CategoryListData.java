package categories;

import com.telrerix.internals.model.Category;

import java.util.ArrayList;

/**
 * The categories a waypoint list screen shows, looked up by key.
 */
public class CategoryListData<T extends Category> extends ArrayList<T> {

    /**
     * The first category whose key equals the id, or null.
     */
    public T findById(String id) {
        for (T category : this) {
            if (id.equals(category.getKey())) {
                return category;
            }
        }
        return null;
    }
}
