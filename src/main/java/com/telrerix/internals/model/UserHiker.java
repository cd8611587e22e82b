/*
 * Keeps one hiker row per user in a Room table, holding the relation id, the notification and
 * check-in visibility switches, and the date range of check-ins to show. copyFrom merges an
 * incoming copy while respecting options changed here, and sendHikerOptions records such local
 * changes. saveSettings normalizes the end date before passing the row to the social manager's
 * updateHiker. The linked User is held only in memory.
 */
package com.telrerix.internals.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.Date;

import app.di.AppContainer;
import app.util.StringUtils;

@Entity(tableName = UserHiker.TABLE_NAME, indices = @Index(value = {"user_id"}, unique = true))
public class UserHiker implements CheckinsSettings {

    public static final String TABLE_NAME = "Hikers";

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public Long id;

    @ColumnInfo(name = "user_id")
    protected String userId;

    @ColumnInfo(name = "relation_id")
    public String relationId;

    // Not a Room column, so rows read from the table carry no User until setUserInfo is called.
    @Ignore
    protected User user;

    // Set by sendHikerOptions when a switch changes; while it is true, copyFrom leaves both
    // switches as they are.
    @ColumnInfo(name = "is_options_locally_changed")
    public boolean isOptionsLocallyChanged;

    @ColumnInfo(name = "enable_notifications")
    public boolean isEnabledNotifications;

    @ColumnInfo(name = "show_checkins")
    public boolean isShowCheckins;

    @ColumnInfo(name = "show_checkins_history")
    public boolean isShowCheckinsHistory;
    @ColumnInfo(name ="last_checkins_update")
    public Date lastCheckinsUpdate;
    // Either end of the range may be null, and saveSettings turns a current or future end into
    // null.
    @ColumnInfo(name ="checkins_date_range_from")
    public Date checkinsDateRangeFrom;
    @ColumnInfo(name ="checkins_date_range_to")
    public Date checkinsDateRangeTo;
    // A null or empty incoming relation id keeps the current one. Only isShowCheckins and
    // isEnabledNotifications follow the incoming copy, and only while no local change is flagged;
    // the history switch and the dates are not touched here.
    public void copyFrom(UserHiker uh) {
        if (!StringUtils.isNullOrEmpty(uh.getRelationId())) {
            relationId = uh.getRelationId();
        }

        if (!isOptionsLocallyChanged) {
            isShowCheckins = uh.isShowCheckins();
            isEnabledNotifications = uh.isEnabledNotifications();
        }
    }

    @Override
    public Date getCheckinsDateRangeFrom() {
        return checkinsDateRangeFrom;
    }

    @Override
    public Date getCheckinsDateRangeTo() {
        return checkinsDateRangeTo;
    }

    public Long getId() {
        return id;
    }

    public Date getLastCheckinsUpdate(){return lastCheckinsUpdate;}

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

    public boolean isEnabledNotifications() {
        return isEnabledNotifications;
    }

    public boolean isOptionsLocallyChanged() {
        return isOptionsLocallyChanged;
    }

    @Override
    public boolean isShowCheckins() {
        return isShowCheckins;
    }
    @Override
    public boolean isShowCheckinsHistory() {
        return isShowCheckinsHistory;
    }

    @Override
    public void saveSettings() {
        // an end date that is not in the past means "no end"
        if (checkinsDateRangeTo!=null && checkinsDateRangeTo.getTime()>=(new Date().getTime())){
            // For example, with now at 12:00 an end of 11:59 is kept, while an end of 12:00 or any
            // later time is cleared, because the test is >=.
            checkinsDateRangeTo=null;
        }
        AppContainer.getInstance().getSocialManager().updateHiker(this);
    }

    // Each argument is compared with the stored value, and only a real change is written and sets
    // the local-change flag. Calling it with the current values therefore leaves the flag as it
    // was. For example, passing (true, false) to a row holding (true, true) changes only
    // isShowCheckins and flags it.
    public void sendHikerOptions(boolean isEnabledNotifications, boolean isShowCheckins) {
        if (this.isEnabledNotifications != isEnabledNotifications) {
            this.isEnabledNotifications = isEnabledNotifications;
            setOptionsLocallyChanged(true);
        }

        if (this.isShowCheckins != isShowCheckins) {
            this.isShowCheckins = isShowCheckins;
            setOptionsLocallyChanged(true);
        }
    }

    public void setCheckinsDateRangeFrom(Date checkinsDateRangeFrom) {
        this.checkinsDateRangeFrom = checkinsDateRangeFrom;
    }

    public void setCheckinsDateRangeTo(Date checkinsDateRangeTo) {
        this.checkinsDateRangeTo = checkinsDateRangeTo;
    }

    public void setEnabledNotifications(boolean enabledNotifications) {
        isEnabledNotifications = enabledNotifications;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastCheckinsUpdate(Date lastCheckinsUpdate) {
        this.lastCheckinsUpdate = lastCheckinsUpdate;
    }

    public void setOptionsLocallyChanged(boolean optionsLocallyChanged) {
        isOptionsLocallyChanged = optionsLocallyChanged;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    @Override
    public void setShowCheckins(boolean showCheckins) {
        isShowCheckins = showCheckins;
    }

    @Override
    public void setShowCheckinsHistory(boolean showCheckinsHistory) {
        isShowCheckinsHistory = showCheckinsHistory;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void setUserInfo(User u) {
        user = u;
    }

    public UserHiker() {
    }

    // Takes the id from the user's userId field and keeps the User only in memory; a null user
    // throws NullPointerException.
    public UserHiker(User u) {
        userId = u.userId;
        user = u;
    }
}
