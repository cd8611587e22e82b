/*
 * Wraps a User so it can be passed through an Android Parcel, writing and reading its fields in
 * one fixed order. read and write share an IdentityCollection, so a User met again in the same
 * parcel is sent only as its identity number and read back as the same instance. The field order
 * in write must match read exactly, since a Parcel carries no field names.
 */
package com.telrerix.internals.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class User$$Parcelable
  implements Parcelable, ParcelWrapper<User>
{
  public static final Creator<User$$Parcelable> CREATOR = new Creator<User$$Parcelable>()
  {
    public User$$Parcelable createFromParcel(Parcel parcel)
    {
      return new User$$Parcelable(User$$Parcelable.read(parcel, new IdentityCollection()));
    }
    
    public User$$Parcelable[] newArray(int size)
    {
      return new User$$Parcelable[size];
    }
  };
  private User user;
  
  public User$$Parcelable(User user)
  {
    this.user = user;
  }
  
  public static User read(Parcel parcel, IdentityCollection identityMap)
  {
    // Each User starts with an identity int; a known one returns the instance already read, while
    // a reserved but unfilled one means the User is referenced while still being built, which
    // can't be resolved.
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity))
    {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (User)identityMap.get(identity);
    }
    int reservation = identityMap.reserve();
    User user = new User();
    identityMap.put(reservation, user);
    user.cover = parcel.createByteArray();
    user.displayName = parcel.readString();
    user.localUpdatedAt = ((Date)parcel.readSerializable());
    boolean flag;
    if (parcel.readInt() == 1) {
      flag = true;
    } else {
      flag = false;
    }
    user.isBlocked = flag;
    user.bio = parcel.readString();
    user.photo = parcel.createByteArray();
    // The id travels as a marker int: -1 for null, otherwise 1 followed by the long, so id 42 is
    // written as 1 then 42.
    int idMarker = parcel.readInt();
    Long id;
    if (idMarker < 0) {
      id = null;
    } else {
      id = Long.valueOf(parcel.readLong());
    }
    user.id = id;
    user.userName = parcel.readString();
    user.userId = parcel.readString();
    if (parcel.readInt() == 1) {
      flag = true;
    } else {
      flag = false;
    }
    // isMediaDataCleared is not a Room column, yet it does cross the parcel, so a User sent after
    // clearMediaData arrives still marked cleared.
    user.isMediaDataCleared = flag;
    user.updatedAt = ((Date)parcel.readSerializable());
    identityMap.put(identity, user);
    return user;
  }
  
  public static void write(User user, Parcel parcel, int flags, IdentityCollection identityMap)
  {
    // The incoming flags value is replaced by this User's identity key; any value other than -1
    // means the User was already written, so only the key goes out.
    flags = identityMap.getKey(user);
    if (flags != -1)
    {
      parcel.writeInt(flags);
      return;
    }
    parcel.writeInt(identityMap.put(user));
    parcel.writeByteArray(user.cover);
    parcel.writeString(user.displayName);
    parcel.writeSerializable(user.localUpdatedAt);
    if (user.isBlocked) {
      flags = 1;
    } else {
      flags = 0;
    }
    parcel.writeInt(flags);
    parcel.writeString(user.bio);
    parcel.writeByteArray(user.photo);
    if (user.id == null)
    {
      parcel.writeInt(-1);
    }
    else
    {
      parcel.writeInt(1);
      parcel.writeLong(user.id.longValue());
    }
    parcel.writeString(user.userName);
    parcel.writeString(user.userId);
    if (user.isMediaDataCleared) {
      flags = 1;
    } else {
      flags = 0;
    }
    parcel.writeInt(flags);
    parcel.writeSerializable(user.updatedAt);
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public User getParcel()
  {
    return this.user;
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    write(this.user, parcel, flags, new IdentityCollection());
  }
}
