/*
 * Room entity for the Users table, holding a person's ids, names, bio, blocked state, two image
 * blobs and two timestamps; isFullInfo checks that localUpdatedAt is present, and isUpToDate
 * compares it with updatedAt. copyBaseFrom and copyFrom merge data from another User and report
 * whether anything changed, with copyFrom building on copyBaseFrom. The class also serves as its
 * own UserSource.
 */
package com.telrerix.internals.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import app.di.AppContainer;

import com.telrerix.R;

import java.util.Date;

import app.util.StringUtils;

@Entity(tableName = User.TABLE_NAME, indices = {@Index(value = {"user_id"}, unique = true)})
public class User implements UserSource {
    public static final String TABLE_NAME = "Users";

    // Boxed, so a new User has a null id, which Room replaces with a generated key on insert.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    protected Long id;

    @ColumnInfo(name = "user_id")
    protected String userId;

    /**
     * Официальное имя пользователя
     */
    @ColumnInfo(name = "user_name")
    protected String userName;

    /**
     * Отображаемое имя
     */
    @ColumnInfo(name = "display_name")
    protected String displayName;

    @ColumnInfo(name = "bio")
    protected String bio;

    @ColumnInfo(name = "updated_at")
    protected Date updatedAt;

    @ColumnInfo(name = "local_updated_at")
    protected Date localUpdatedAt;

    @ColumnInfo(name = "is_blocked")
    protected boolean isBlocked;

    @ColumnInfo(typeAffinity = ColumnInfo.BLOB)
    protected byte[] cover;

    @ColumnInfo(typeAffinity = ColumnInfo.BLOB)
    protected byte[] photo;

    // Not stored by Room, so a User loaded from the table reports false even if its blobs were
    // cleared before saving; only clearMediaData sets it.
    @Ignore
    protected boolean isMediaDataCleared;

    // Afterwards, getPhotoBitmap returns null and getCoverBitmap falls back to the default cover.
    public void clearMediaData() {
        cover = null;
        photo = null;

        isMediaDataCleared = true;
    }

    // Reports a change when this User lacks userId or updatedAt, when updatedAt differs from the
    // source's, when userName or displayName differ (null-aware) or when the blocked flag differs;
    // a differing non-null userId alone doesn't count. updatedAt is not copied, so with local T1
    // and source T2 it keeps returning true until copyFrom or setUpdatedAt sets T2.
    public boolean copyBaseFrom(User source) {
        boolean hasChanges = userId == null
                || updatedAt == null
                || !updatedAt.equals(source.updatedAt)
                || userName == null && source.userName != null
                || userName != null && !userName.equals(source.userName)
                || displayName == null && source.displayName != null
                || displayName != null && !displayName.equals(source.displayName)
                || isBlocked != source.isBlocked;

        if (hasChanges) {
            userId = source.userId;
            userName = source.userName;
            displayName = source.displayName;
            isBlocked = source.isBlocked;
        }

        return hasChanges;
    }

    // updatedAt, bio, photo and cover are taken only when the source's value is non-null, so a
    // sparse source never erases local data. Only the base result and an updatedAt change affect
    // the return value; a new photo with equal names and updatedAt returns false.
    public boolean copyFrom(User source) {
        boolean hasBaseChanges = copyBaseFrom(source);

        boolean hasViewChanges = false;
        if (source.updatedAt != null) {
            hasViewChanges = !source.updatedAt.equals(updatedAt);
            updatedAt = source.updatedAt;
        }

        if (source.bio != null)
            bio = source.bio;

        if (source.photo != null)
            photo = source.photo;

        if (source.cover != null)
            cover = source.cover;

        return hasBaseChanges || hasViewChanges;
    }

    public String getBio() {
        return bio;
    }

    public byte[] getCover() {
        return cover;
    }

    public Bitmap getCoverBitmap() {
        if (cover == null) {
            // A missing cover falls back to the bundled background_trees drawable, read through
            // the app-wide context from AppContainer; the cast expects that resource to be a
            // bitmap.
            Drawable defaultCover = AppContainer.getInstance().getContext().getResources().getDrawable(R.drawable.background_trees);
            return ((BitmapDrawable)defaultCover).getBitmap();
        }
        // BitmapFactory returns null when the stored bytes aren't a decodable image.
        return BitmapFactory.decodeByteArray(cover, 0, cover.length);
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFinalName() {
        // An empty displayName counts as unset, so userName is used instead.
        return StringUtils.isNullOrEmpty(displayName) ? getUserName() : displayName;
    }

    public Long getId() {
        return id;
    }

    public Date getLocalUpdatedAt() {
        return localUpdatedAt;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public Bitmap getPhotoBitmap() {
        if (photo == null)
            return null;

        return BitmapFactory.decodeByteArray(photo, 0, photo.length);
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public boolean isCustomDisplayName() {
        // True only when a non-empty displayName differs from userName.
        return !StringUtils.isNullOrEmpty(getDisplayName()) && !getDisplayName().equals(getUserName());
    }

    public boolean isFullInfo() {
        return localUpdatedAt != null;
    }

    public boolean isMediaDataCleared() {
        return isMediaDataCleared;
    }

    public boolean isUpToDate() {
        // Needs localUpdatedAt set and equal to updatedAt; a null localUpdatedAt gives false even
        // when updatedAt is also null.
        return localUpdatedAt != null && localUpdatedAt.equals(updatedAt);
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    public void setCover(byte[] cover) {
        this.cover = cover;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocalUpdatedAt(Date localUpdatedAt) {
        this.localUpdatedAt = localUpdatedAt;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    // Room builds rows with this constructor, since the others are @Ignore, and
    // User$$Parcelable.read uses it before filling the fields.
    public User() {
    }

    @Ignore
    public User(String userId, String userName, String displayName, Date updatedAt) {
        this.userId = userId;
        this.userName = userName;
        this.displayName = displayName;
        this.updatedAt = updatedAt;
    }

    @Ignore
    public User(String userId, String userName, String displayName, Date updatedAt, boolean isBlocked) {
        this.userId = userId;
        this.userName = userName;
        this.displayName = displayName;
        this.updatedAt = updatedAt;
        this.isBlocked = isBlocked;
    }

    @Ignore
    public User(String userId, String userName, String displayName, boolean isBlocked, String bio, byte[] photo, byte[] cover, Date updatedAt) {
        this.userId = userId;
        this.userName = userName;
        this.displayName = displayName;
        this.isBlocked = isBlocked;
        this.bio = bio;
        this.photo = photo;
        this.cover = cover;
        this.updatedAt = updatedAt;
    }

    // Copies everything except id and isMediaDataCleared, giving an unsaved User; the photo and
    // cover arrays are shared with the source, not duplicated.
    @Ignore
    public User(User source) {
        userId = source.userId;
        userName = source.userName;
        displayName = source.displayName;
        updatedAt = source.updatedAt;
        localUpdatedAt = source.localUpdatedAt;
        isBlocked = source.isBlocked;
        bio = source.bio;
        cover = source.cover;
        photo = source.photo;
    }

    @Override
    public User getUserInfo() {
        // A User is its own UserSource: getUserInfo returns this instance, and setUserInfo stores
        // nothing.
        return this;
    }

    @Override
    public void setUserInfo(User user) {
    }
}
