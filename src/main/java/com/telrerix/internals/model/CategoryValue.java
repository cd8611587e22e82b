/*
 * Room entity for one selectable value under a search tag category, holding the value text and a
 * list of guides. The constructor also joins that list into one comma-separated string kept in its
 * own column. The category link is not set by the constructor: it stays 0 until setCategoryId is
 * called.
 */
package com.telrerix.internals.model;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * Deleting a SearchTagCategory row also deletes its values, through category_id.
 */
@Entity( foreignKeys = @ForeignKey( entity = SearchTagCategory.class,
            parentColumns = "id",
            childColumns = "category_id",
            onDelete = ForeignKey.CASCADE
        )
)
public class CategoryValue {

    /**
     * Points at the owning SearchTagCategory row; callers set it with setCategoryId before the row
     * is stored.
     */
    @ColumnInfo( name = "category_id", index = true )
    protected long categoryId;

    @ColumnInfo( name = "guide_list" )
    public List<String> guideList;

    @ColumnInfo( name = "guides" )
    public String guides;

    @ColumnInfo( name = "id" )
    @PrimaryKey( autoGenerate = true)
    protected long id;

    @ColumnInfo( name = "value" )
    public String value;

    public CategoryValue( String value, List<String> guideList ) {
        this.value = value;
        this.guideList = guideList;
        // A null or empty list leaves guides null rather than "". For example, ["A", "B"] gives
        // "A, B".
        if ( guideList != null && guideList.size() > 0 ) {
            this.guides = TextUtils.join(", ", guideList );
        }
    }

    public long getCategoryId() {
        return categoryId;
    }

    public long getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setId(long id) {
        this.id = id;
    }
}
