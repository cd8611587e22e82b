/*
 * Stores a map region as a Room row: identity, display text, colour, polygon border, bounding box
 * corners, level, dates, flags and an optional header image as raw bytes. containsPoint and
 * hasBorderAndColor both need a border and a visibleColor, so a region without a colour never
 * matches a point test. The ignored flag is transient state: @Ignore keeps it out of the table,
 * and markIgnored can only set it to true.
 */
package com.telrerix.internals.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.parse.ParseGeoPoint;
import com.parse.ParsePolygon;

import java.util.Date;
import java.util.List;

/**
 * The unique index on object_id means two rows with the same server id cannot both be stored.
 */
@Entity(indices = {@Index(value = "object_id", unique = true)})
public class MapRegion {
    // Local key generated by Room; it is 0 on a new object until setId stores the generated value.
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    protected long id;
    @ColumnInfo(name = "object_id")
    public String objectId;
    @ColumnInfo(name = "title")
    public String title;
    @ColumnInfo(name = "short_description")
    public String shortDescription;
    @ColumnInfo(name = "html_text")
    public String htmlText;
    // Nullable; a null colour disables point tests even when a border exists.
    @ColumnInfo(name = "visible_color")
    public Integer visibleColor;
    @ColumnInfo(name = "area")
    private Double area;
    // Room stores these List and ParsePolygon columns only through registered type converters.
    @ColumnInfo(name = "associated_trails")
    private List<String> associatedTrails;
    @ColumnInfo(name = "border")
    private ParsePolygon border;
    // Bounding box corners are nullable Doubles, so an unset corner reads as null rather than 0.
    @ColumnInfo(name = "ne_longitude")
    private Double neLongitude;
    @ColumnInfo(name = "ne_latitude")
    private Double neLatitude;
    @ColumnInfo(name = "sw_longitude")
    private Double swLongitude;
    @ColumnInfo(name = "sw_latitude")
    private Double swLatitude;
    // Compared against 1 and 2 by isLevelOne and isLevelTwo; any other value matches neither.
    @ColumnInfo(name = "level")
    private int level;
    @ColumnInfo(name = "shouldEmphasize")
    private boolean shouldEmphasize;
    @ColumnInfo(name = "significantUpdate")
    private Date significantUpdate;
    @ColumnInfo(name = "start_date")
    public Date startDate;
    @ColumnInfo(name = "end_date")
    public Date endDate;
    // Kept as a BLOB of encoded image bytes, which getHeaderBitmap decodes on each call.
    @ColumnInfo(name = "header_image", typeAffinity = ColumnInfo.BLOB)
    public byte[] headerImage;
    @ColumnInfo(name = "header_image_date")
    public Date headerImageDate;
    @ColumnInfo(name = "updatedAt")
    protected Date updatedAt;
    @ColumnInfo(name = "createdAt")
    protected Date createdAt;
    @ColumnInfo(name = "read")
    protected boolean read;
    @ColumnInfo(name = "published")
    protected boolean published;
    // Not persisted, so a region loaded from the database starts with false.
    @Ignore
    private boolean ignored = false;



    public boolean isLevelTwo() {
        return level == 2;
    }

    public void setArea(Double area) {
        this.area = area;
    }

    public void setAssociatedTrails(List<String> associatedTrails) {
        this.associatedTrails = associatedTrails;
    }

    public void setBorder(ParsePolygon border) {
        this.border = border;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setHeaderImage(byte[] headerImage) {
        this.headerImage = headerImage;
    }

    public void setHeaderImageDate(Date headerImageDate) {
        this.headerImageDate = headerImageDate;
    }

    public void setHtmlText(String htmlText) {
        this.htmlText = htmlText;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void markIgnored() {
        this.ignored = true;
    }

    public void setNeLatitude(Double neLatitude) {
        this.neLatitude = neLatitude;
    }

    public void setNeLongitude(Double neLongitude) {
        this.neLongitude = neLongitude;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setShouldEmphasize(boolean shouldEmphasize) {
        this.shouldEmphasize = shouldEmphasize;
    }

    public void setSignificantUpdate(Date significantUpdate) {
        this.significantUpdate = significantUpdate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setSwLatitude(Double swLatitude) {
        this.swLatitude = swLatitude;
    }

    public void setSwLongitude(Double swLongitude) {
        this.swLongitude = swLongitude;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setVisibleColor(Integer visibleColor) {
        this.visibleColor = visibleColor;
    }

    public Double getArea() {
        return area;
    }

    public List<String> getAssociatedTrails() {
        return associatedTrails;
    }

    public ParsePolygon getBorder() {
        return border;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Bitmap getHeaderBitmap() {
        if (headerImage != null) {
            // Decodes the whole array on every call with no caching. Null bytes give null, and
            // bytes BitmapFactory cannot decode give its null result.
            return BitmapFactory.decodeByteArray(headerImage, 0, headerImage.length);
        }
        return null;
    }

    public String getHtmlText() {
        return htmlText;
    }

    public long getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public Double getNeLatitude() {
        return neLatitude;
    }

    public Double getNeLongitude() {
        return neLongitude;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public Date getSignificantUpdate() {
        return significantUpdate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Double getSwLatitude() {
        return swLatitude;
    }

    public Double getSwLongitude() {
        return swLongitude;
    }

    public String getTitle() {
        return title;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public Integer getVisibleColor() {
        return visibleColor;
    }

    public boolean isIgnored(){
        return ignored;
    }

    // Tests the point against the border polygon through ParseGeoPoint, latitude first. It returns
    // false when either the border or the colour is missing.
    public boolean containsPoint(double latitude, double longitude) {
        if (border != null && visibleColor != null) {
            return border.containsPoint(new ParseGeoPoint(latitude, longitude));
        }
        return false;
    }

    public boolean isLevelOne() {
        return level == 1;
    }

    public boolean isPublished() {
        return published;
    }

    public boolean isRead() {
        return read;
    }

    // isEmphasized and getShouldEmphasize both read the same flag.
    public boolean isEmphasized() {
        return shouldEmphasize;
    }

    public boolean getShouldEmphasize() {
        return shouldEmphasize;
    }

    public boolean hasBorderAndColor(){
        return border != null && visibleColor != null;
    }
}
