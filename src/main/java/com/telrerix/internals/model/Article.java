/*
 * Holds one article as a Room row in the Articles table, built either from stored column values or
 * from a Parse object fetched from the server. The Parse constructor turns the trail, region and
 * clone pointers into the ids of the objects they point to. It also splits the stored title path
 * into folder and title through setFolderFromPath and setTitleFromPath. The local key id stays
 * null on a new object so Room can generate it, and setId stores it once known.
 */
package com.telrerix.internals.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.parse.ParseObject;

import java.util.Date;

@Entity(tableName = "Articles")
public class Article {

    /**
     * Server-side id of the article; it is not the Room primary key and carries no unique index.
     */
    @ColumnInfo(name = "objectId")
    private String objectId;

    @ColumnInfo(name = "global")
    private boolean global;

    /**
     * Set only by the Parse constructor and setTrail; the field constructor fills trailId instead,
     * so the two can hold different values.
     */
    @ColumnInfo(name = "trail")
    private String trail;

    @ColumnInfo(name = "consolidatedApp")
    private String consolidatedApp;

    @ColumnInfo(name = "updatedAt")
    private Date updatedAt;

    @ColumnInfo(name = "createdAt")
    private Date createdAt;

    @ColumnInfo(name = "sortOrder")
    private int sortOrder;

    @ColumnInfo(name = "region")
    private String region;

    /**
     * Stays null unless a title path containing a "/" is applied.
     */
    @ColumnInfo(name = "folder")
    private String folder = null;

    @ColumnInfo(name = "title")
    private String title;

    @ColumnInfo(name = "htmlText")
    private String htmlText;

    @ColumnInfo(name = "alert")
    private boolean alert;

    @ColumnInfo(name = "operatingSystem")
    private String operatingSystem;

    @ColumnInfo(name = "clone")
    private String clone;

    @ColumnInfo(name = "trail_id")
    private String trailId;

    /**
     * Boxed so a new article can hold null, which lets Room generate the key on insert.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    private Long id;

    /**
     * Takes every column except trail and id; objectId must not be null.
     */
    public Article(@NonNull String objectId, boolean global, String trailId, String consolidatedApp,
                   Date updatedAt, Date createdAt, int sortOrder, String region,
                   String folder, String title, String htmlText, boolean alert,
                   String operatingSystem, String clone) {
        this.objectId = objectId;
        this.global = global;
        this.trailId = trailId;
        this.consolidatedApp = consolidatedApp;
        this.updatedAt = updatedAt;
        this.createdAt = createdAt;
        this.sortOrder = sortOrder;
        this.region = region;
        this.folder = folder;
        this.title = title;
        this.htmlText = htmlText;
        this.alert = alert;
        this.operatingSystem = operatingSystem;
        this.clone = clone;
    }

    public String getCloneId() {
        return clone;
    }

    public String getClone() {
        return clone;
    }

    public String getConsolidatedApp() {
        return consolidatedApp;
    }

    public Date getCreatedAt() {
        return createdAt;
    }


    public String getFolder() {
        return folder;
    }

    public String getHtmlText() {
        return htmlText;
    }

    public Long getId() {
        return id;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public String getRegion() {
        return region;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getTitle() {
        return title;
    }

    public String getTrail() {
        return trail;
    }

    public String getTrailId() {
        return trailId;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public boolean isAlert() {
        return alert;
    }

    public boolean isGlobal() {
        return global;
    }

    // the folder is the part of the path before the first "/"
    public void setFolderFromPath(String path) {
        // Without a "/" the folder keeps its old value. Only the first segment is used:
        // "Safety/Water/Filters" gives folder "Safety" and title "Filters", so the middle segment
        // "Water" ends up in neither field.
        if (path.contains("/")) {
            folder = path.substring(0, path.indexOf("/"));
        }
    }

    public void setId(Long id) {
        this.id = id;
    }

    // the title is the part of the path after the last "/"
    public void setTitleFromPath(String path) {
        if (path.contains("/")) {
            // A trailing "/" yields an empty title, e.g. "Safety/" gives "".
            title = path.substring(path.lastIndexOf("/") + 1);
        } else {
            title = path;
        }
    }

    public void setTrail(String trail) {
        this.trail = trail;
    }

    public Article(ParseObject obj) {
        objectId = obj.getObjectId();
        global = obj.getBoolean("global");
        // Pointers are reduced to the pointed object's id; a missing pointer leaves the field
        // null.
        ParseObject trailPointer = obj.getParseObject("trail");
        if (trailPointer != null) {
            this.trail = trailPointer.getObjectId();
        }
        consolidatedApp = obj.getString("consolidatedApp");
        // Timestamps come from the Parse object's own metadata rather than from stored keys.
        updatedAt = obj.getUpdatedAt();
        createdAt = obj.getCreatedAt();
        sortOrder = obj.getInt("sortOrder");

        ParseObject regionPointer = obj.getParseObject("region");
        if (regionPointer != null) {
            region = regionPointer.getObjectId();
        }
        // The stored title is a path that supplies both folder and title. A missing title makes
        // getString return null, and both fields are then left null.
        String title = obj.getString("title");
        if (title != null) {
            setFolderFromPath(title);
            setTitleFromPath(title);
        }

        htmlText = obj.getString("htmlText");
        alert = obj.getBoolean("alert");
        operatingSystem = obj.getString("operatingSystem");

        ParseObject clonePointer = obj.getParseObject("clone");
        if (clonePointer != null) {
            this.clone = clonePointer.getObjectId();
        }
    }
}
