package categories;

import com.telrerix.internals.model.Category;

/**
 * A route's waypoint categories.
 */
public class CategoryList extends CategoryListData<Category> {

    /**
     * A new list holding the same categories.
     */
    public CategoryList copy() {
        CategoryList copy = new CategoryList();
        copy.addAll(this);
        return copy;
    }
}
