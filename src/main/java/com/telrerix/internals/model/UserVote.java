/*
 * A Room entity for one user's vote on a target, stored in the UserVotes table. The target is
 * identified by a target id and a target type. Three flags (isNew, isEdited, isDeleted) mark
 * changes that have not been synced: needSync reports whether any of them is set, and
 * clearSyncState resets all three. Besides the current value, the entity keeps a separate
 * origValue. Both values, the flags and the dates are plain fields with getters and setters.
 */
package com.telrerix.internals.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * The unique index over user_id, target_id and target_type allows at most one row per user for a
 * given target and type, so inserting a second vote for the same triple violates the constraint.
 */
@SuppressWarnings("unused")
@Entity(
        tableName = UserVote.TABLE_NAME,
        indices = { @Index(value = {"user_id", "target_id", "target_type"}, unique = true) }
)
public class UserVote implements Cloneable {
    public static final String TABLE_NAME = "UserVotes";
    public static final int TYPE_WAYPOINT = 0;   // This vote belongs to a Waypoint
    public static final int TYPE_COMMENT  = 1;   // This vote belongs to a Comment
    // With autoGenerate, an id of 0 lets Room assign the key on insert.
    @ColumnInfo(name = "id") @PrimaryKey(autoGenerate = true) protected long id;
    @ColumnInfo(name = "user_id", index = true) protected String userId;
    @ColumnInfo(name = "target_id", index = true) protected String targetId;
    // Compared against TYPE_WAYPOINT (0) or TYPE_COMMENT (1); setTargetType accepts any int
    // without checking.
    @ColumnInfo(name = "target_type", index = true) protected int targetType;
    @ColumnInfo(name = "value") protected int value;
    // Stored separately from value; no method here changes one when the other is set.
    @ColumnInfo(name = "orig_value") protected int origValue;
    @ColumnInfo(name = "is_new") protected boolean isNew;
    @ColumnInfo(name = "is_edited") protected boolean isEdited;
    @ColumnInfo(name = "is_deleted") protected boolean isDeleted;
    @ColumnInfo(name = "vote_date") protected Date voteDate;   // date of the vote creation
    @ColumnInfo(name = "object_id") protected String objectId; // remote object id
    @ColumnInfo(name = "updated_at") protected Date updatedAt;  // date of the last update

    // After this call, needSync returns false; value, origValue and the dates are left as they
    // were.
    public void clearSyncState() {
        this.isNew = false;
        this.isEdited = false;
        this.isDeleted = false;
    }

    public long getId() {
        return id;
    }

    public String getObjectId() {
        return objectId;
    }

    public int getOrigValue() {
        return origValue;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public String getUserId() {
        return userId;
    }

    public int getValue() {
        return value;
    }

    public Date getVoteDate() {
        return voteDate;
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

    // True if any pending flag is set. For example, a vote marked new and then deleted has two
    // flags set and still reports true until clearSyncState runs.
    public boolean needSync() {
        return this.isNew || this.isDeleted || this.isEdited;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setOrigValue(int origValue) {
        this.origValue = origValue;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setVoteDate(Date voteDate) {
        this.voteDate = voteDate;
    }

}
