/*
 * Records one pending invite or request involving another user in a Room table, keyed uniquely by
 * pending_id. type says who sent what, and status tracks its progress from sent to read to a final
 * outcome. Four flags record whether the new state and the final state have been shown as a
 * notification and read locally. copyFrom takes the type, status and sent time from an incoming
 * copy and leaves those local flags untouched.
 */
package com.telrerix.internals.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity(tableName = com.telrerix.internals.model.UserPendingRel.TABLE_NAME, indices = @Index(value = {"pending_id"}, unique = true))
public class UserPendingRel implements UserSource {
    public static final String TABLE_NAME = "UserPendingRelations";

    // Type codes 0 to 3 are stored in the type column, and the isSent and isReceived checks
    // compare against them.
    public static final int TYPE_SENT_INVITE = 0;
    public static final int TYPE_SENT_REQUEST = 1;
    public static final int TYPE_RECEIVED_INVITE = 2;
    public static final int TYPE_RECEIVED_REQUEST = 3;

    // Status codes are ordered so that range checks work: values below STATUS_READ count as new
    // and values above it count as final, so STATUS_READ itself is neither.
    public static final int STATUS_SENT     =1; //NEW STATUS
    public static final int STATUS_READ     =2;
    public static final int STATUS_APPROVED =3;//INVITATIONS AND REQUESTS FINAL STATUSES
    public static final int STATUS_REJECTED =4;
    public static final int STATUS_CANCELED =5;



    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public Long id;

    // Unique across the table through the index on pending_id, so each pending item has at most
    // one row.
    @ColumnInfo(name = "pending_id")
    protected String pendingId;

    @ColumnInfo(name = "user_id")
    protected String userId;

    @Ignore
    protected User user;

    @ColumnInfo(name = "sent_time")
    protected Date sentTime;

    @ColumnInfo(name = "type")
    protected int type;

    @ColumnInfo(name = "status")
    protected int status;

    @ColumnInfo(name = "is_notify_shown_new")
    protected boolean isNotifyShownNew;

    @ColumnInfo(name = "is_notify_shown_final")
    protected boolean isNotifyShownFinal;

    @ColumnInfo(name = "is_local_read_new")
    protected boolean isLocalReadNew;

    @ColumnInfo(name = "is_local_read_final")
    protected boolean isLocalReadFinal;

    //if read on remote
    @ColumnInfo(name = "is_remote_read")
    protected boolean isRemoteRead;

    // The id, pending id, user id and the notification and read flags stay as they are, so local
    // bookkeeping survives a refresh from an incoming copy.
    public void copyFrom(UserPendingRel upr) {
        this.sentTime = upr.getSentTime();
        this.type = upr.getType();
        this.status = upr.getStatus();
    }

    public Long getId() {
        return id;
    }

    public String getPendingId() {
        return pendingId;
    }

    public Date getSentTime() {
        return sentTime;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public User getUserInfo() {
        return user;
    }

    // For example, status 3, 4 or 5 gives true and status 1 or 2 gives false; any larger code
    // would also count as final.
    public boolean isFinalStatus() {
        return status > STATUS_READ;
    }
    public boolean isLocalReadFinal() {
        return isLocalReadFinal;
    }

    public boolean isLocalReadNew() {
        return isLocalReadNew;
    }
    // STATUS_SENT (1) counts as new, and so does any lower value, such as the default 0 of a fresh
    // instance.
    public boolean isNewStatus() {
        return status < STATUS_READ;
    }

    public boolean isNotifyShownFinal() {
        return isNotifyShownFinal;
    }

    public boolean isNotifyShownNew() {
        return isNotifyShownNew;
    }

    public boolean isReceivedInvite() {
        return type == TYPE_RECEIVED_INVITE;
    }
    public boolean isReceivedRequest() {
        return type == TYPE_RECEIVED_REQUEST;
    }

    public boolean isRemoteRead() {
        return isRemoteRead;
    }

    public boolean isSentInvite() {
        return type == TYPE_SENT_INVITE;
    }
    public boolean isSentRequest() {
        return type == TYPE_SENT_REQUEST;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocalReadFinal(boolean localReadFinal) {
        isLocalReadFinal = localReadFinal;
    }

    public void setLocalReadNew(boolean localReadNew) {
        isLocalReadNew = localReadNew;
    }

    public void setNotifyShownFinal(boolean notifyShownFinal) {
        isNotifyShownFinal = notifyShownFinal;
    }

    public void setNotifyShownNew(boolean notifyShownNew) {
        isNotifyShownNew = notifyShownNew;
    }

    public void setPendingId(String pendingId) {
        this.pendingId = pendingId;
    }

    public void setRemoteRead(boolean remoteRead) {
        isRemoteRead = remoteRead;
    }

    public void setSentTime(Date sentTime) {
        this.sentTime = sentTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void setUserInfo(User u) {
        user = u;
    }

    public UserPendingRel() {
    }

    // Copies the user's id and keeps the User only in memory, because that field is not a column.
    public UserPendingRel(User u) {
        userId = u.userId;
        user = u;
    }

}
