/*
 * Stores one follower row per user in a Room table: the user's id, a relation id and a
 * notification switch, plus an in-memory User reached through the UserSource accessors. copyFrom
 * merges an incoming copy into this row, and isOptionsLocallyChanged decides whether the incoming
 * notification choice may overwrite the local one.
 */
package com.telrerix.internals.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import app.util.StringUtils;

/**
 * The unique index on user_id allows at most one follower row per user id.
 */
@Entity(tableName = UserFollower.TABLE_NAME, indices = @Index(value = {"user_id"}, unique = true))
public class UserFollower implements UserSource {

    public static final String TABLE_NAME = "Followers";

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public Long id;

    @ColumnInfo(name = "user_id")
    protected String userId;

    @ColumnInfo(name = "relation_id")
    public String relationId;

    // Not a Room column, so rows loaded from the table carry a null user until setUserInfo is
    // called.
    @Ignore
    protected User user;

    @ColumnInfo(name = "is_options_locally_changed")
    public boolean isOptionsLocallyChanged;

    @ColumnInfo(name = "send_notifications")
    public boolean isSendNotifications;

    // Merges another copy into this one; a null or empty incoming relation id keeps the current
    // value, so a partial copy cannot wipe it.
    public void copyFrom(UserFollower uh) {
        if (!StringUtils.isNullOrEmpty(uh.getRelationId())) {
            relationId = uh.getRelationId();
        }

        // Once the notification option has been changed here, the incoming value is ignored until
        // the flag is cleared with setOptionsLocallyChanged(false).
        if (!isOptionsLocallyChanged) {
            isSendNotifications = uh.isSendNotifications();
        }
    }

    public Long getId() {
        return id;
    }

    public String getRelationId() {
        return relationId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public User getUserInfo() {
        return user;
    }

    public boolean isOptionsLocallyChanged() {
        return isOptionsLocallyChanged;
    }

    public boolean isSendNotifications() {
        return isSendNotifications;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOptionsLocallyChanged(boolean optionsLocallyChanged) {
        isOptionsLocallyChanged = optionsLocallyChanged;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setSendNotifications(boolean sendNotifications) {
        isSendNotifications = sendNotifications;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void setUserInfo(User u) {
        user = u;
    }

    public UserFollower() {
    }

    // Takes the id from the user's userId field and keeps the User only in memory; a null user
    // throws NullPointerException.
    public UserFollower(User u) {
        userId = u.userId;
        user = u;
    }
}
