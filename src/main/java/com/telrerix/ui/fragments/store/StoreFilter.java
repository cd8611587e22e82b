/*
 * Holds the store filter: a trip-length range plus the selected search tags for each category,
 * saved in AppPreferences. load derives the selectable length limits from the guides, restores the
 * saved bounds and tags, and runs the change callback. A length bound of 0 means open, and equals,
 * filterGuides and countFilters also treat a bound at its limit as open. An editing copy comes
 * from copy(); applyTo pulls the edited state back into this filter, saves it and fires the
 * callback.
 */
package com.telrerix.ui.fragments.store;

import androidx.annotation.Nullable;

import app.di.AppContainer;
import app.prefs.AppPreferences;

import com.telrerix.internals.model.SearchTagCategory;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.GuideList;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Used to filter the guides by length and searchTags
 */

public class StoreFilter {

    private List<SearchTagCategory> categories;

    private Runnable onChanged;

    /**
     * minLimit and maxLimit are the smallest and largest positive trip lengths among the loaded
     * guides. If no guide has a positive length, minLimit stays at Integer.MAX_VALUE and maxLimit
     * at 0.
     */
    private float minLimit;

    private float maxLimit;

    /**
     * The selected bounds; setMinLength and setMaxLength store 0 when a bound is set equal to its
     * limit.
     */
    private float minLength;

    private float maxLength;

    /**
     * Maps a category object id to the tags selected in that category.
     */
    private HashMap<String, Set<String>> tagsByCategory = new HashMap<>();

    private AppPreferences preferences = AppContainer.getInstance().getPreferences();


    /**
     *
     * @param other Tags by category of the other filter
     */
    private boolean matchesTags(HashMap<String, Set<String>> other) {

        for (SearchTagCategory cat : categories) {
            Set<String> mine = this.tagsByCategory.get(cat.getObjectId());
            Set<String> theirs = other.get(cat.getObjectId());

            if ((mine == null || mine.isEmpty()) && (theirs == null || theirs.isEmpty())) {
                continue;
            }

            if (mine == null || theirs == null || mine.size() != theirs.size()) {
                return false;
            }

            if (mine.size() != 0 && (!mine.containsAll(theirs) || !theirs.containsAll(mine))) {
                return false;
            }
        }
        return true;
    }

    private boolean hasTags() {
        for (String categoryId : this.tagsByCategory.keySet()) {
            Set<String> tags = this.tagsByCategory.get(categoryId);
            if (tags.size()>0) {
                return true;
            }
        }
        return false;
    }

    void applyTo(StoreFilter other) {
        // Copies other's state into this filter, not the other way round; the callback and saved
        // preferences then reflect the copied state.
        other.copyInto(this);

        savePreferences();
        if (onChanged != null) {
            onChanged.run();
        }
    }

    void copyInto(StoreFilter other) {
        //Copy the min/max length
        other.maxLimit = this.maxLimit;
        other.minLimit = this.minLimit;
        other.minLength = this.minLength;
        other.maxLength = this.maxLength;
        // The category list is shared by reference, but each tag set is copied, so editing a
        // copy's tags leaves this filter's tags unchanged. onChanged is not copied.
        other.categories = this.categories;
        other.tagsByCategory.clear();
        for (String catId : this.tagsByCategory.keySet()) {
            //Get current tags
            Set<String> tags = this.tagsByCategory.get(catId);
            //Copy tags
            HashSet<String> copied = new HashSet<>(tags);
            //Add to other filter
            other.tagsByCategory.put(catId, copied);
        }
    }

    public List<SearchTagCategory> getCategories() {
        return categories;
    }

    StoreFilter copy() {
        StoreFilter copy = new StoreFilter();
        copyInto(copy);
        return copy;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof StoreFilter) {
            StoreFilter other = (StoreFilter) obj;
            // A bound of 0 on one side equals the limit on the other. For example, with minLimit
            // 500, a minLength of 0 here and 500 there counts as equal.
            if ((other.minLength == this.minLength || (this.minLength == 0 && other.minLength == minLimit) || (other.minLength == 0 && this.minLength == minLimit)) &&
                (other.maxLength == this.maxLength || (this.maxLength == 0 && other.maxLength == maxLimit) || (other.maxLength == 0 && this.maxLength == maxLimit))) {
                return matchesTags(other.tagsByCategory);
            }
            return false;
        }
        return super.equals(obj);
    }

    public int getMaxLength() {
        return (int) this.maxLength;
    }

    public int getMinLength() {
        return (int) this.minLength;
    }

    GuideList filterGuides(GuideList guides) {
        //Filter by tags
        for (String catId : this.tagsByCategory.keySet()) {
            Set<String> tags = this.tagsByCategory.get(catId);
            if (tags.size() > 0) {
                guides = guides.filterBySearchTags(tags);
            }
        }
        //Filter by length
        if ((this.minLength == 0 || this.minLength <= this.minLimit) && (this.maxLength == 0 || this.maxLength >= this.maxLimit)) {
            //The min max is outside of the selectable range, so don't filter by length
            return guides;
        }
        // An open bound falls back to its limit. For example, with limits 500 to 9000, minLength 0
        // and maxLength 3000 give a filter of 500 to 3000.
        float min = this.minLength > 0 ? Math.max(this.minLength, this.minLimit) : this.minLimit;
        float max = this.maxLength > 0 ? Math.min(this.maxLength, this.maxLimit): this.maxLimit;
        return guides.filterByTripLength(min, max);
    }

    public int getMaxLimit() {
        return (int) this.maxLimit;
    }

    public int getMinLimit() {
        return (int) this.minLimit;
    }

    Collection<String> getTags(String categoryId) {
        return this.tagsByCategory.get(categoryId);
    }

    /**
     * A narrowed length range counts as one, and every selected tag counts as one. For example, a
     * max bound of 3000 under a 9000 limit, two tags in one category and one in another give 4.
     */
    int countFilters() {
        int count = 0;
        if ((this.minLength != 0 && this.minLength > this.minLimit) ||
            (this.maxLength != 0 && this.maxLength < this.maxLimit)) {
            count+=1;
        }
        for (String category : this.tagsByCategory.keySet()) {
            Set<String> tags = this.tagsByCategory.get(category);
            count += tags.size();
        }
        return count;
    }

    void load(GuideList guides, List<SearchTagCategory> categories, Runnable onChanged) {
        this.onChanged = onChanged;
        this.categories = categories;
        //Calculate min length
        this.minLimit  = Integer.MAX_VALUE;
        this.maxLimit = 0;
        for (Guide guide : guides) {
            if (guide.getTripLengthMeters() > 0) {
                if (this.minLimit > guide.getTripLengthMeters()) {
                    this.minLimit = (float) guide.getTripLengthMeters();
                }
                if (this.maxLimit < guide.getTripLengthMeters()) {
                    this.maxLimit = (float) guide.getTripLengthMeters();
                }
            }
        }
        this.maxLength = maxLimit;
        this.minLength = minLimit;

        // The bounds are then replaced by the saved ones; a bound with no saved value loads as 0,
        // meaning open.
        loadPreferences();

        onChanged.run();
    }

    public boolean isCategoryCollapsed(SearchTagCategory category, boolean defaultCollapsed) {
        String key = "storeFilterCatCollapsed-" + category.getObjectId();
        return this.preferences.getBoolean(key, defaultCollapsed);
    }

    /**
     * @return True if a length or tag filter is active
     */
    public boolean hasActiveFilter() {
        // True when min is below max (or max is open) and either min is above minLimit or max lies
        // strictly between the limits. For example, with limits 500 to 9000, min 0 and max 3000
        // give true.
        if ((this.minLength < this.maxLength || this.maxLength == 0) && (this.minLength > this.minLimit || (this.maxLength > 0 && this.maxLength > this.minLimit && this.maxLength < this.maxLimit))) {
            //Length filtered
            return true;
        }
        if (hasTags()) {
            return true;
        }
        return false;
    }

    void loadPreferences() {
        //Load min length
        this.minLength = this.preferences.getFloat("storeFilterMinLength", 0f);
        this.maxLength = this.preferences.getFloat("storeFilterMaxLength", 0f);
        this.tagsByCategory.clear();
        for (SearchTagCategory category : this.categories) {
            String key = "storeFilterTags-" + category.getObjectId();
            //Load some preference
            Set<String> tags = this.preferences.getStringSet(key, new HashSet<>());
            //Upate the tag category map
            this.tagsByCategory.put(category.getObjectId(), tags);
        }

    }

    void removeTags(String categoryId, List<String> tags) {
        Set<String> catTags = this.tagsByCategory.get(categoryId);
        if (catTags != null) {
            catTags.removeAll(tags);
        }
    }

    /**
     * Sets the bounds to the limits instead of 0; both are read as open by filterGuides and
     * equals. Clearing the map leaves no entry for any category.
     */
    void reset() {
        this.minLength = this.minLimit;
        this.maxLength = this.maxLimit;
        this.tagsByCategory.clear();
    }

    public void setCategoryCollapsed(SearchTagCategory category, boolean collapsed) {
        String key = "storeFilterCatCollapsed-" + category.getObjectId();
        this.preferences.putBoolean(key, collapsed);
        this.preferences.commit();
    }

    void savePreferences() {

        //Min length
        if (this.minLength > 0 && this.minLength > this.minLimit) {
            this.preferences.putFloat("storeFilterMinLength", this.minLength);
        } else {
            this.preferences.remove("storeFilterMinLength");
        }
        //Max length
        if (this.maxLength > 0 && this.maxLength < this.maxLimit) {
            this.preferences.putFloat("storeFilterMaxLength", this.maxLength);
        } else {
            this.preferences.remove("storeFilterMaxLength");
        }
        for (SearchTagCategory category : this.categories) {
            String key = "storeFilterTags-" + category.getObjectId();
            this.preferences.putStringSet(key, this.tagsByCategory.get(category.getObjectId()));
        }
        this.preferences.commit();
    }

    /**
     * A value equal to maxLimit is stored as 0. For example, with maxLimit 9000,
     * setMaxLength(9000) leaves maxLength at 0.
     */
    public void setMaxLength(long maxLength) {
        this.maxLength = maxLength;
        if (this.maxLength == this.maxLimit) {
            this.maxLength = 0;
        }
    }

    public void setMinLength(long minLength) {
        this.minLength = minLength;
        if (this.minLength == this.minLimit) {
            this.minLength = 0;
        }
    }

    void setTags(String categoryId, List<String> tags) {
        this.tagsByCategory.put(categoryId, new HashSet<>(tags));
    }
}
