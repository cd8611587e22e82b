/*
 * Room entity for a promotion: its text, optional texts keyed by code, a start and end date, a
 * flyer image stored as a blob, and local state recording whether it was used and when it was
 * shown. copyFrom moves the row id and that local state from another instance, so an incoming
 * Promo can replace a stored row without resetting it. getSpecializedText chooses a text for a
 * given code and falls back to promoText.
 */
package com.telrerix.internals.model;

import androidx.annotation.DrawableRes;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import app.util.StringUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * object_id is unique, so there is at most one row per object id.
 */
@Entity( indices = {@Index( value = { "object_id" }, unique = true )} )
public class Promo {

    @ColumnInfo( name = "created_at" )
    public Date createdAt;

    @ColumnInfo( name = "end_date" )
    public Date endDate;

    @ColumnInfo( name = "flyer_image", typeAffinity = ColumnInfo.BLOB )
    protected byte[] flyerImage;

    // Rows inserted without a type get 0 from the column default.
    @ColumnInfo( defaultValue = "0", name = "type" )
    private int type;

    // Not a column, so a Promo loaded from the database has 0 here.
    @DrawableRes
    @Ignore
    private int iconRes;

    @ColumnInfo( defaultValue = "0", name = "utilized" )
    public boolean utilized;

    @ColumnInfo( name = "guide_list" )
    public List<String> guideList;

    @ColumnInfo( name = "id")
    @PrimaryKey( autoGenerate = true )
    protected long id;

    @ColumnInfo( name = "object_id" )
    protected String objectId;

    @ColumnInfo( name = "promo_text" )
    public String promoText;

    @ColumnInfo( name = "shown_at" )
    public long shownAt;

    @ColumnInfo( name = "specialized_text" )
    public Map<String,String> specializedText;

    @ColumnInfo( name = "start_date" )
    public Date startDate;

    @ColumnInfo( name = "updated_at" )
    public Date updatedAt;


    // Copies only id, utilized and shownAt; texts, dates, image and type stay as they are on this
    // instance.
    public void copyFrom(Promo other ) {
        id = other.id;
        utilized = other.utilized;
        shownAt = other.shownAt;
    }

    public @DrawableRes int getIconRes() {
        return iconRes;
    }

    public Date getEndDate() {
        return endDate;
    }

    public byte[] getFlyerImage() {
        return flyerImage;
    }

    public List<String> getGuideList() {
        return guideList;
    }

    public long getId() {
        return id;
    }

    public String getObjectId() {
        return objectId;
    }

    // Returns null when the map itself is null. When the map exists but has no non-empty entry for
    // codeIso, it returns promoText. For example, a map {"de": "Hallo"} asked for "fr" gives
    // promoText.
    public String getSpecializedText(String codeIso) {
        if ( specializedText == null ) {
            return null;
        }
        String txt = specializedText.get(codeIso);
        if ( !StringUtils.isNullOrEmpty(txt) ) {
            return txt;
        }
        return promoText;
    }

    public long getShownAt() {
        return shownAt;
    }

    public Date getStartDate() {
        return startDate;
    }

    public int getType() {
        return type;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setFlyerImage(byte[] flyerImage) {
        this.flyerImage = flyerImage;
    }

    public void setGuideList(List<String> guideList) {
        this.guideList = guideList;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setPromoText(String promoText) {
        this.promoText = promoText;
    }

    public void setShownAt(long shownAt) {
        this.shownAt = shownAt;
    }

    public void setSpecializedText(Map<String, String> specializedText) {
        this.specializedText = specializedText;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
