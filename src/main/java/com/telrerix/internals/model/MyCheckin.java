/*
 * Stores the user's own checkins in the MyCheckins table, adding three flags to the inherited
 * checkin columns that mark pending local changes. needSync is true while any flag is set, and
 * clearSyncState resets all three at once.
 */
package com.telrerix.internals.model;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import app.util.UnitFormatter;

import java.util.Date;

/**
 * Модель, отвечающая за храниение отметок пользователя
 */
@Entity(inheritSuperIndices = true, tableName = MyCheckin.TABLE_NAME)
public class MyCheckin extends Checkin {
    public static final String TABLE_NAME = "MyCheckins";

    /**
     * Счиатется, что эта отметка - новая
     */
    @ColumnInfo(name = "is_new")
    public boolean isNew;

    /**
     * Признак того, что нужно удалить отметку
     */
    @ColumnInfo(name = "is_deleted")
    public boolean isDeleted;

    /**
     * Признак того, что отметка отредактирована
     */
    @ColumnInfo(name = "is_edited", defaultValue = "0")
    public boolean isEdited;

    public MyCheckin() {
        super();
    }

    /**
     * Takes every stored field of the source except id, so the new object is saved as a new row.
     */
    public MyCheckin(Checkin sourceCheckin) {
        super();
        copyFrom(sourceCheckin);
    }

    public void clearSyncState() {
        isNew = false;
        isDeleted = false;
        isEdited = false;
    }

    /**
     * Переопределяем стандартный метод по проверке на равенство
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        // Two MyCheckins match by server objectId when both have one, else by local id; e.g. an
        // unsynced copy with a null objectId equals a stored row only if their ids match. Any
        // other argument falls back to Object identity, since Checkin doesn't override equals.
        if (!(obj instanceof MyCheckin))
            return super.equals(obj);

        MyCheckin checkIn = (MyCheckin) obj;
        if (checkIn.objectId == null || objectId == null)
            return checkIn.getId() == id;

        return checkIn.getObjectId().equals(objectId);
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean needSync() {
        return isNew || isDeleted || isEdited;
    }

    /**
     * Sets both timestamps from one millisecond value, so dateCreated and its ISO text stay
     * consistent.
     */
    public void setCreationTime(long time) {
        dateCreated = new Date(time);
        dateCreatedLocal = UnitFormatter.formatIsoDate(dateCreated);
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }
}
