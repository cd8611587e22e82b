/*
 * Holds a user profile as a Room row that extends User with local-only state: a last-update time
 * per feature, check-in visibility and its date range, an admin flag, names and privacy. The
 * last-update times double as loaded markers, and copyLocalDataFields carries the local state from
 * one instance to another. saveSettings trims the check-in range before save hands off to the
 * account manager. The user name is read from the current Parse user rather than from a stored
 * field.
 */
package com.telrerix.internals.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.parse.ParseUser;

import java.util.Date;

import app.di.AppContainer;

/**
 * inheritSuperIndices keeps the indices declared on User for this table as well.
 */
@Entity(tableName = UserProfilePrivate.TABLE_NAME, inheritSuperIndices = true)
public class UserProfilePrivate extends User implements CheckinsSettings {
    public static final String TABLE_NAME = "UserProfile";

    //all data which local only
    @ColumnInfo(name = "inited")
    protected boolean inited;

    /**
     * Each last-update field holds a time as a long with 0 as the column default, and the loaded
     * checks treat 0 as never loaded.
     */
    @ColumnInfo(name = "custom_routes_last_update", defaultValue = "0")
    protected long customRoutesLastUpdate;

    @ColumnInfo(name = "custom_waypoints_last_update", defaultValue = "0")
    protected long customWaypointsLastUpdate;

    @ColumnInfo(name = "checkins_last_update", defaultValue = "0")
    protected long checkinsLastUpdate;

    @ColumnInfo(name = "relations_last_update", defaultValue = "0")
    protected long relationsLastUpdate;

    @ColumnInfo(name = "notes_last_update", defaultValue = "0")
    protected long notesLastUpdate;

    @ColumnInfo(name = "votes_last_update", defaultValue = "0")
    protected long votesLastUpdate;

    @ColumnInfo(name = "show_checkins", defaultValue = "0")
    protected boolean isShowCheckins;

    @ColumnInfo(name = "show_checkins_history", defaultValue = "0")
    protected boolean isShowCheckinsHistory;

    @ColumnInfo(name ="checkins_date_range_from")
    protected Date checkinsDateRangeFrom;

    @ColumnInfo(name ="checkins_date_range_to")
    protected Date checkinsDateRangeTo;

    @ColumnInfo(name ="is_admin")
    protected boolean isAdmin;

    @ColumnInfo(name = "first_name")
    protected String firstName;

    @ColumnInfo(name = "last_name")
    protected String lastName;

    @ColumnInfo(name = "privacy_is_public")
    protected boolean privacyIsPublic;

    public boolean isAdmin(){return isAdmin;}

    public boolean isInited() {
        return inited;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Ignores any stored userName and returns the username of the current ParseUser, or null when
     * no user is logged in.
     */
    @Override
    public String getUserName() {
        if (ParseUser.getCurrentUser()!=null) {
            return ParseUser.getCurrentUser().getUsername();
        }else {
            return null;
        }
    }

    public boolean getPrivacyIsPublic() {
        return privacyIsPublic;
    }

    public long getCustomRoutesLastUpdate() {
        return customRoutesLastUpdate;
    }

    public long getCustomWaypointsLastUpdate() {
        return customWaypointsLastUpdate;
    }

    public long getCheckinsLastUpdate() {
        return checkinsLastUpdate;
    }

    public long getRelationsLastUpdate() {
        return relationsLastUpdate;
    }

    public long getNotesLastUpdate() {
        return notesLastUpdate;
    }

    public long getVotesLastUpdate() {
        return votesLastUpdate;
    }

    /**
     * For example, a customRoutesLastUpdate of 0, the column default, gives false and any positive
     * time gives true; a negative value would also count as not loaded.
     */
    public boolean areCustomRoutesLoaded() {
        return customRoutesLastUpdate > 0;
    }

    public boolean areCustomWaypointsLoaded() {
        return customWaypointsLastUpdate > 0;
    }

    public boolean areCheckinsLoaded() {
        return checkinsLastUpdate > 0;
    }

    public boolean areNotesLoaded() {
        return notesLastUpdate > 0;
    }

    public boolean areVotesLoaded() {
        return votesLastUpdate > 0;
    }

    /**
     * Copies only state kept on this device: the id, all six last-update times, the check-in
     * switches and range, the admin flag and inited. Names, privacy and the fields of User are
     * left alone, so a fresh profile from elsewhere can take over the local bookkeeping of an
     * older one.
     */
    public void copyLocalDataFields(UserProfilePrivate upp) {
        id = upp.id;

        customRoutesLastUpdate = upp.customRoutesLastUpdate;
        customWaypointsLastUpdate = upp.customWaypointsLastUpdate;
        checkinsLastUpdate = upp.checkinsLastUpdate;
        relationsLastUpdate = upp.relationsLastUpdate;
        notesLastUpdate = upp.notesLastUpdate;
        votesLastUpdate = upp.votesLastUpdate;

        isShowCheckins = upp.isShowCheckins();
        isShowCheckinsHistory = upp.isShowCheckinsHistory();
        checkinsDateRangeFrom = upp.checkinsDateRangeFrom;
        checkinsDateRangeTo = upp.checkinsDateRangeTo;
        isAdmin=upp.isAdmin;

        inited = upp.inited;
    }

    @Override
    public Date getCheckinsDateRangeFrom() {
        return checkinsDateRangeFrom;
    }

    @Override
    public Date getCheckinsDateRangeTo() {
        return checkinsDateRangeTo;
    }

    @Override
    public boolean isShowCheckins() {
        return isShowCheckins;
    }

    @Override
    public boolean isShowCheckinsHistory() {
        return isShowCheckinsHistory;
    }

    /**
     * Delegates to the account manager's saveUserProfile, which receives no argument from here.
     */
    public void save() {
        AppContainer.getInstance().getAccountManager().saveUserProfile();
    }
    @Override
    public void saveSettings(){
        // an end date that is not in the past means "no end"
        if (checkinsDateRangeTo!=null && checkinsDateRangeTo.getTime()>=(new Date().getTime())){
            // For example, a range ending next week has its end cleared before saving, while an
            // end of yesterday is kept; an end equal to the current millisecond is also cleared,
            // because the test is >=.
            checkinsDateRangeTo=null;
        }
        save();
    }


    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setCheckinsDateRangeFrom(Date checkinsDateRangeFrom) {
        this.checkinsDateRangeFrom = checkinsDateRangeFrom;
    }

    public void setCheckinsDateRangeTo(Date checkinsDateRangeTo) {
        this.checkinsDateRangeTo = checkinsDateRangeTo;
    }

    public void setCheckinsLastUpdate(long checkinsLastUpdate) {
        this.checkinsLastUpdate = checkinsLastUpdate;
    }

    public void setCustomRoutesLastUpdate(long customRoutesLastUpdate) {
        this.customRoutesLastUpdate = customRoutesLastUpdate;
    }

    public void setCustomWaypointsLastUpdate(long customWaypointsLastUpdate) {
        this.customWaypointsLastUpdate = customWaypointsLastUpdate;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setNotesLastUpdate(long notesLastUpdate) {
        this.notesLastUpdate = notesLastUpdate;
    }

    public void setPrivacyIsPublic(boolean privacyIsPublic) {
        this.privacyIsPublic = privacyIsPublic;
    }

    public void setRelationsLastUpdate(long relationsLastUpdate) {
        this.relationsLastUpdate = relationsLastUpdate;
    }

    @Override
    public void setShowCheckins(boolean showCheckins) {
        isShowCheckins = showCheckins;
    }

    @Override
    public void setShowCheckinsHistory(boolean showCheckinsHistory) {
        isShowCheckinsHistory = showCheckinsHistory;
    }

    public void setVotesLastUpdate(long votesLastUpdate) {
        this.votesLastUpdate = votesLastUpdate;
    }


    /**
     * All last-update times start at 0 here, so a new profile reports nothing as loaded.
     */
    public UserProfilePrivate() {
    }

    /**
     * Builds a copy in steps: super(u) handles the User part, then the id, updatedAt, names and
     * privacy are copied, and copyLocalDataFields adds the local state, setting the id again to
     * the same value.
     */
    public UserProfilePrivate(UserProfilePrivate u) {
        super(u);
        id=u.id;
        updatedAt = u.updatedAt;
        firstName = u.firstName;
        lastName = u.lastName;
        privacyIsPublic = u.privacyIsPublic;

        copyLocalDataFields(u);
    }

    // the user name always comes from the current Parse user
    @Override
    public void setUserName(String userName) {
    }
}
