/*
 * Room entity for a named, sorted group of search tag values, flagged for single or multiple
 * selection. Its values are not stored in this row: items is ignored by Room and filled through
 * addItem or setItems. CategoryValue rows point back here through category_id and are deleted
 * along with this row.
 */
package com.telrerix.internals.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

@Entity
public class SearchTagCategory {

    @ColumnInfo( name = "id")
    @PrimaryKey( autoGenerate = true )
    protected long id;

    @ColumnInfo( name = "name" )
    public String name;

    @ColumnInfo( name = "object_id" )
    public String objectId;

    @ColumnInfo( name = "single_selection")
    public boolean singleSelection;

    @ColumnInfo( name = "sort_order" )
    public int sortOrder;

    /**
     * Not persisted. It stays null until addItem or setItems is called, so getItems can return
     * null.
     */
    @Ignore
    private List<CategoryValue> items;

    public SearchTagCategory() {

    }

    public void addItem( CategoryValue value ) {
        // Creates the list on the first add, so a category with no values keeps a null list.
        if ( items == null ) {
            items = new ArrayList<CategoryValue>();
        }
        items.add(value);
    }


    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getObjectId() {
        // Null is replaced by "" and stored back, so callers never receive null.
        if ( objectId == null ) {
            objectId = "";
        }
        return objectId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public List<CategoryValue> getItems() {
        return items;
    }

    public boolean isSingleSelection() {
        return singleSelection;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setSingleSelection(boolean singleSelection) {
        this.singleSelection = singleSelection;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setItems(List<CategoryValue> items) {
        this.items = items;
    }
}
