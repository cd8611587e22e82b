/*
 * Wraps a UserVote so it can be sent in an Android Parcel, writing and reading its fields in one
 * fixed order. The write and read methods each take an IdentityCollection that lasts for one
 * top-level call. The first time an instance is written it gets a new key, and the key is written
 * followed by all of its fields. Any later time the same instance is written, only its key goes
 * out. Reading mirrors this: a key already in the map returns the object built earlier, and an
 * unknown key reserves a slot and builds a new UserVote.
 */
package com.telrerix.internals.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

//
// Parcelable wrapper for UserVote
//

public class UserVote$$Parcelable implements Parcelable, ParcelWrapper<UserVote> {
    /**
     * The wrapped vote, which writeToParcel sends and getParcel returns.
     */
    private UserVote userVote$$0;

    public static final Creator<UserVote$$Parcelable> CREATOR = new Creator<UserVote$$Parcelable>() {
        @Override
        public UserVote$$Parcelable createFromParcel(Parcel parcel) {
            // Each incoming parcel gets a fresh identity map, so its keys only resolve against
            // instances read from the same parcel.
            return new UserVote$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public UserVote$$Parcelable[] newArray(int size) {
            return new UserVote$$Parcelable[size];
        }
    };

    public UserVote$$Parcelable(UserVote userVote$$2) {
        userVote$$0 = userVote$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(userVote$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(UserVote userVote, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A result of -1 means this instance has not yet been written during this write call.
        int keyForVote = identityMap.getKey(userVote);
        if (keyForVote != -1) {
            // Only the key is written, so the reader returns the object it already built instead
            // of making a second copy.
            parcel.writeInt(keyForVote);
        } else {
            // The key from put comes first because read consumes it before any field. The field
            // order below must match read exactly, or every later value shifts. Booleans go as int
            // 1 or 0, and read treats only 1 as true.
            parcel.writeInt(identityMap.put(userVote));
            parcel.writeString(userVote.getTargetId());
            parcel.writeInt(userVote.isDeleted() ? 1 : 0);
            // Dates travel as Serializable and may be null; read casts them back to Date.
            parcel.writeSerializable(userVote.getVoteDate());
            parcel.writeInt(userVote.getTargetType());
            parcel.writeInt(userVote.isEdited() ? 1 : 0);
            parcel.writeLong(userVote.getId());
            parcel.writeInt(userVote.isNew() ? 1 : 0);
            parcel.writeString(userVote.getUserId());
            parcel.writeInt(userVote.getValue());
            parcel.writeInt(userVote.getOrigValue());
            parcel.writeString(userVote.getObjectId());
            parcel.writeSerializable(userVote.getUpdatedAt());
        }
    }

    public static UserVote read(Parcel parcel, IdentityCollection identityMap) {
        // an instance already known or reserved is not read again
        int votePos = parcel.readInt();
        if (identityMap.containsKey(votePos)) {
            if (identityMap.isReserved(votePos)) {
                // A key that is still only reserved belongs to an instance whose read has not
                // finished, so reading stops with this exception instead of returning a
                // half-filled object.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (UserVote) identityMap.get(votePos);
        }
        // The new vote is registered under the reserved slot before its fields are read.
        int pos = identityMap.reserve();
        UserVote vote = new UserVote();

        identityMap.put(pos, vote);

        vote.setTargetId(parcel.readString());
        vote.setDeleted(parcel.readInt() == 1);
        vote.setVoteDate((Date) parcel.readSerializable());
        vote.setTargetType(parcel.readInt());
        vote.setEdited(parcel.readInt() == 1);
        vote.setId(parcel.readLong());
        vote.setNew(parcel.readInt() == 1);
        vote.setUserId(parcel.readString());
        vote.setValue(parcel.readInt());
        vote.setOrigValue(parcel.readInt());
        vote.setObjectId(parcel.readString());
        vote.setUpdatedAt((Date) parcel.readSerializable());

        // Registers the vote under the key read from the parcel, so later key-only references to
        // it resolve to this object.
        identityMap.put(votePos, vote);
        return vote;
    }

    @Override
    public UserVote getParcel() {
        return userVote$$0;
    }
}
