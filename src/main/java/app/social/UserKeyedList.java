package app.social;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrerix.internals.model.UserSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * A list of items bound to a user, with lookup by user id.
 */
public class UserKeyedList<T extends UserSource> extends ArrayList<T> {
    /**
     * Built lazily on the first getByUserId and null until then, so add, remove and clear touch it
     * only once it exists. With duplicate user ids, the item put last wins.
     */
    private HashMap<String,T> userIndex;
    public UserKeyedList(@NonNull Collection<? extends T> c) {
        super(c);
    }

    public UserKeyedList() {
    }

    /**
     * Removes the first element with the same user id, from both the index and the list.
     */
    private boolean removeFromIndex(T toRemove) {
        for (int i=0;i<size();i++) {
            UserSource existing = (UserSource) get(i);
            if (existing.getUserId().equals(toRemove.getUserId())) {
                if (userIndex != null)
                    userIndex.remove(existing.getUserId());
                remove(i);
                return true;
            }
        }
        return false;
    }

    private void rebuildIndex() {
        this.userIndex = new HashMap<String,T>();
        for (T item : this)
            userIndex.put(item.getUserId(),item);
    }

    /**
     * Appends the item and records it in the user index, if the index is built
     */
    @Override
    public boolean add(T item) {
        if (userIndex != null)
            userIndex.put(item.getUserId(),item);
        return super.add(item);
    }

    @Override
    public void clear() {
        super.clear();
        if (userIndex != null)
            userIndex.clear();
    }

    /**
     * Returns the item matching the given userId. Might return null
     */
    public T getByUserId(String userId) {
        if (userIndex == null)
            rebuildIndex();
        // Null when no item has this user id.
        return userIndex.get(userId);
    }

    @Override
    public boolean remove(@Nullable Object o) {
        if (!super.remove(o)) {
            // If equals finds no match, this falls back to matching by user id. The argument must
            // be a UserSource.
            return removeFromIndex((T) o);
        } else {
            if (userIndex != null)
                userIndex.remove(((UserSource)o).getUserId());
            return true;
        }
    }
} // UserKeyedList
