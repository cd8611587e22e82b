/*
 * Flattens a UserFollower into an Android Parcel and rebuilds it from one. CREATOR and
 * writeToParcel each start a fresh IdentityCollection and hand it to the static read and write.
 * Those methods pass it on to User$$Parcelable, so an object met twice in one graph is written
 * once and later only by its key. read must take values in exactly the order write puts them, so a
 * field added to one needs the same place in the other.
 */
package com.telrerix.internals.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for UserFollower; the user goes through User$$Parcelable.
 */
public class UserFollower$$Parcelable
  implements Parcelable, ParcelWrapper<UserFollower>
{
  /**
   * Android calls this to rebuild the wrapper; the graph is read with its own empty identity map.
   */
  public static final Creator<UserFollower$$Parcelable> CREATOR = new Creator<UserFollower$$Parcelable>()
  {
    public UserFollower$$Parcelable createFromParcel(Parcel parcel)
    {
      return new UserFollower$$Parcelable(UserFollower$$Parcelable.read(parcel, new IdentityCollection()));
    }
    
    public UserFollower$$Parcelable[] newArray(int size)
    {
      return new UserFollower$$Parcelable[size];
    }
  };
  private UserFollower userFollower;
  
  public UserFollower$$Parcelable(UserFollower userFollower)
  {
    this.userFollower = userFollower;
  }
  
  /**
   * The first int is an identity key, as in User$$Parcelable: a known identity returns the same
   * instance, a reserved but unfinished one is a reference loop.
   */
  public static UserFollower read(Parcel parcel, IdentityCollection identityMap)
  {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity))
    {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (UserFollower)identityMap.get(identity);
    }
    // The still-empty instance is put in the map before any field is read, so it is registered
    // while its nested user is being read.
    int reservation = identityMap.reserve();
    UserFollower userFollower = new UserFollower();
    identityMap.put(reservation, userFollower);
    // A negative flag means write found a null id and wrote no long after it; for example, id 42
    // travels as 1 then 42.
    if (parcel.readInt() < 0) {
      userFollower.id = null;
    } else {
      userFollower.id = Long.valueOf(parcel.readLong());
    }
    userFollower.userId = parcel.readString();
    userFollower.relationId = parcel.readString();
    // Shares identityMap, so a user already read in this graph comes back as the same instance.
    userFollower.user = User$$Parcelable.read(parcel, identityMap);
    // Booleans travel as ints: 1 is true and anything else is false.
    userFollower.isOptionsLocallyChanged = parcel.readInt() == 1;
    userFollower.isSendNotifications = parcel.readInt() == 1;
    // Registered under the key read at the start, which is the key that later references to this
    // object carry.
    identityMap.put(identity, userFollower);
    return userFollower;
  }
  
  public static void write(UserFollower userFollower, Parcel parcel, int flags, IdentityCollection identityMap)
  {
    // -1 means this map has not written the object yet; otherwise only its key is written.
    int key = identityMap.getKey(userFollower);
    if (key != -1)
    {
      parcel.writeInt(key);
      return;
    }
    // put registers the object and returns a new key, which read takes as the identity.
    parcel.writeInt(identityMap.put(userFollower));
    if (userFollower.id == null)
    {
      parcel.writeInt(-1);
    }
    else
    {
      parcel.writeInt(1);
      parcel.writeLong(userFollower.id.longValue());
    }
    parcel.writeString(userFollower.userId);
    parcel.writeString(userFollower.relationId);
    User$$Parcelable.write(userFollower.user, parcel, flags, identityMap);
    parcel.writeInt(userFollower.isOptionsLocallyChanged ? 1 : 0);
    parcel.writeInt(userFollower.isSendNotifications ? 1 : 0);
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public UserFollower getParcel()
  {
    return this.userFollower;
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    // A new map per call, so shared instances are only recognised within one writeToParcel.
    write(this.userFollower, parcel, flags, new IdentityCollection());
  }
}
