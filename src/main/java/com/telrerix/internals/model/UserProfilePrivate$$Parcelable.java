/*
 * Carries a UserProfilePrivate across an Android Parcel by writing its fields one by one and then
 * rebuilding a new instance from them in the same order. write and read share an
 * IdentityCollection, so an object met twice in one parcel is written once and afterwards
 * referenced by its key. writeToParcel and CREATOR each start a fresh collection, which limits
 * identity sharing to one top-level parcel. getParcel hands back the wrapped instance.
 */
package com.telrerix.internals.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserProfilePrivate$$Parcelable implements Parcelable, org.parceler.ParcelWrapper<UserProfilePrivate> {
    /**
     * The wrapped profile; on the reading side this is the freshly built instance returned by
     * read.
     */
    private UserProfilePrivate userProfilePrivate$$0;

    public UserProfilePrivate$$Parcelable(UserProfilePrivate userProfilePrivate$$0) {
        this.userProfilePrivate$$0 = userProfilePrivate$$0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(userProfilePrivate$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
    }

    public static void write(UserProfilePrivate userProfilePrivate$$1, Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identityCollection$$0) {
        // getKey gives -1 for an object not yet written to this parcel; for any other object only
        // its key is written and the fields are skipped.
        int identity$$0 = identityCollection$$0.getKey(userProfilePrivate$$1);
        if (identity$$0 != -1) {
                parcel$$1.writeInt(identity$$0);
        } else {
            // put assigns a new key, which is written ahead of the fields so that read can
            // register the instance under the same key.
            parcel$$1.writeInt(identityCollection$$0.put(userProfilePrivate$$1));
            // The field order from here on is the wire format. read must consume exactly the same
            // sequence, and adding, removing or reordering a field on one side alone shifts every
            // later value.
            if (userProfilePrivate$$1.lastName == null) {
                parcel$$1.writeString(null);
            } else {
                parcel$$1.writeString(userProfilePrivate$$1.lastName);
            }
            // Booleans travel as the ints 1 or 0; read treats any value other than 1 as false.
            parcel$$1.writeInt(userProfilePrivate$$1.inited ? 1 : 0);
            parcel$$1.writeLong(userProfilePrivate$$1.customWaypointsLastUpdate);
            parcel$$1.writeInt(userProfilePrivate$$1.isShowCheckinsHistory ? 1 : 0);
            // Dates go through Java serialization, which also carries null.
            parcel$$1.writeSerializable(userProfilePrivate$$1.checkinsDateRangeTo);
            parcel$$1.writeLong(userProfilePrivate$$1.relationsLastUpdate);
            parcel$$1.writeInt(userProfilePrivate$$1.isAdmin ? 1 : 0);
            parcel$$1.writeSerializable(userProfilePrivate$$1.checkinsDateRangeFrom);
            if (userProfilePrivate$$1.firstName == null) {
                parcel$$1.writeString(null);
            } else {
                parcel$$1.writeString(userProfilePrivate$$1.firstName);
            }
            parcel$$1.writeLong(userProfilePrivate$$1.votesLastUpdate);
            parcel$$1.writeInt(userProfilePrivate$$1.privacyIsPublic ? 1 : 0);
            parcel$$1.writeLong(userProfilePrivate$$1.checkinsLastUpdate);
            parcel$$1.writeLong(userProfilePrivate$$1.customRoutesLastUpdate);
            parcel$$1.writeLong(userProfilePrivate$$1.notesLastUpdate);
            parcel$$1.writeInt(userProfilePrivate$$1.isShowCheckins ? 1 : 0);
            parcel$$1.writeByteArray(userProfilePrivate$$1.cover);
            if (userProfilePrivate$$1.displayName == null) {
                parcel$$1.writeString(null);
            } else {
                parcel$$1.writeString(userProfilePrivate$$1.displayName);
            }
            parcel$$1.writeSerializable(userProfilePrivate$$1.localUpdatedAt);
            parcel$$1.writeInt(userProfilePrivate$$1.isBlocked ? 1 : 0);
            if (userProfilePrivate$$1.bio == null) {
                parcel$$1.writeString(null);
            } else {
                parcel$$1.writeString(userProfilePrivate$$1.bio);
            }
            parcel$$1.writeByteArray(userProfilePrivate$$1.photo);
            // The nullable Long id uses a marker: -1 alone for null, or 1 followed by the value.
            // For example, id 42 is written as the int 1 followed by the long 42, and null is
            // written as just -1.
            if (userProfilePrivate$$1.id == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(1);
                parcel$$1.writeLong(userProfilePrivate$$1.id);
            }
            if (userProfilePrivate$$1.userName == null) {
                parcel$$1.writeString(null);
            } else {
                parcel$$1.writeString(userProfilePrivate$$1.userName);
            }
            if (userProfilePrivate$$1.userId == null) {
                parcel$$1.writeString(null);
            } else {
                parcel$$1.writeString(userProfilePrivate$$1.userId);
            }
            parcel$$1.writeInt(userProfilePrivate$$1.isMediaDataCleared ? 1 : 0);
            parcel$$1.writeSerializable(userProfilePrivate$$1.updatedAt);
        }
    }

    public static final Parcelable.Creator<UserProfilePrivate$$Parcelable> CREATOR = new Parcelable.Creator<UserProfilePrivate$$Parcelable>() {
        @Override
        public UserProfilePrivate$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new UserProfilePrivate$$Parcelable(
                UserProfilePrivate$$Parcelable.read(
                    parcel$$2,
                    new org.parceler.IdentityCollection()));
        }

        @Override
        public UserProfilePrivate$$Parcelable[] newArray(int size) {
            return new UserProfilePrivate$$Parcelable[size];
        }
    };

    public static UserProfilePrivate read(Parcel parcel$$3, org.parceler.IdentityCollection identityCollection$$1) {
        // The first int is the identity key that write put ahead of the fields.
        int identity$$1 = parcel$$3.readInt();
        if (identityCollection$$1.containsKey(identity$$1)) {
            // A key that is still reserved belongs to an object whose fields are being read at
            // this moment. Returning it would hand out an unfinished profile, so reading stops
            // with ParcelerRuntimeException instead.
            if (identityCollection$$1.isReserved(identity$$1)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            // The profile was already built earlier in this parcel, so the same instance is
            // returned and shared references stay shared.
            return (UserProfilePrivate) identityCollection$$1.get(identity$$1);
        }
        // The empty profile is registered under a newly reserved key before any of its fields are
        // read.
        int identity$$2 = identityCollection$$1.reserve();
        UserProfilePrivate userProfilePrivate$$2 = new UserProfilePrivate();
        identityCollection$$1.put(identity$$2, userProfilePrivate$$2);
        // Reading mirrors write step by step; for example, the third value read is
        // customWaypointsLastUpdate as a long.
        userProfilePrivate$$2.lastName = parcel$$3.readString();
        userProfilePrivate$$2.inited = parcel$$3.readInt() == 1;
        userProfilePrivate$$2.customWaypointsLastUpdate = parcel$$3.readLong();
        userProfilePrivate$$2.isShowCheckinsHistory = parcel$$3.readInt() == 1;
        userProfilePrivate$$2.checkinsDateRangeTo = (java.util.Date) parcel$$3.readSerializable();
        userProfilePrivate$$2.relationsLastUpdate = parcel$$3.readLong();
        userProfilePrivate$$2.isAdmin = parcel$$3.readInt() == 1;
        userProfilePrivate$$2.checkinsDateRangeFrom = (java.util.Date) parcel$$3.readSerializable();
        userProfilePrivate$$2.firstName = parcel$$3.readString();
        userProfilePrivate$$2.votesLastUpdate = parcel$$3.readLong();
        userProfilePrivate$$2.privacyIsPublic = parcel$$3.readInt() == 1;
        userProfilePrivate$$2.checkinsLastUpdate = parcel$$3.readLong();
        userProfilePrivate$$2.customRoutesLastUpdate = parcel$$3.readLong();
        userProfilePrivate$$2.notesLastUpdate = parcel$$3.readLong();
        userProfilePrivate$$2.isShowCheckins = parcel$$3.readInt() == 1;
        userProfilePrivate$$2.cover = parcel$$3.createByteArray();
        userProfilePrivate$$2.displayName = parcel$$3.readString();
        userProfilePrivate$$2.localUpdatedAt = (java.util.Date) parcel$$3.readSerializable();
        userProfilePrivate$$2.isBlocked = parcel$$3.readInt() == 1;
        userProfilePrivate$$2.bio = parcel$$3.readString();
        userProfilePrivate$$2.photo = parcel$$3.createByteArray();
        // This is the counterpart of the id marker: a negative value means null and no long
        // follows, and any other value means the next long is the id.
        int int$$0 = parcel$$3.readInt();
        userProfilePrivate$$2.id = int$$0 < 0 ? null : parcel$$3.readLong();
        userProfilePrivate$$2.userName = parcel$$3.readString();
        userProfilePrivate$$2.userId = parcel$$3.readString();
        userProfilePrivate$$2.isMediaDataCleared = parcel$$3.readInt() == 1;
        userProfilePrivate$$2.updatedAt = (java.util.Date) parcel$$3.readSerializable();
        // Registering the finished instance under the key taken from the parcel lets later
        // occurrences of that key in the same parcel resolve to this object.
        identityCollection$$1.put(identity$$1, userProfilePrivate$$2);
        return userProfilePrivate$$2;
    }

    @Override
    public UserProfilePrivate getParcel() {
        return userProfilePrivate$$0;
    }
}
