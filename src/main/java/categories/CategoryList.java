package categories;

import com.telrerix.internals.model.WaypointCategory;

/**
 * A route's waypoint categories.
 */
public class CategoryList extends CategoryListData<WaypointCategory> {

    /**
     * A new list holding the same categories.
     */
    public CategoryList copy() {
        CategoryList copy = new CategoryList();
        copy.addAll(this);
        return copy;
    }
}
