/*
 * Writes a UserHiker's fields to an Android Parcel and reads them back in the same order, with its
 * user going through User$$Parcelable. The IdentityCollection created by CREATOR or writeToParcel
 * is threaded through the static read and write. An instance that appears again in the same graph
 * is therefore written as a bare key and restored as the object already built. Besides the
 * nullable id, strings and flags, three Date fields travel as Serializable values, and their order
 * must also match on both sides.
 */
package com.telrerix.internals.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for UserHiker; the user goes through User$$Parcelable.
 */
public class UserHiker$$Parcelable
  implements Parcelable, ParcelWrapper<UserHiker>
{
  /**
   * Each rebuilt wrapper reads with its own empty identity map, matching the fresh map
   * writeToParcel uses.
   */
  public static final Creator<UserHiker$$Parcelable> CREATOR = new Creator<UserHiker$$Parcelable>()
  {
    public UserHiker$$Parcelable createFromParcel(Parcel parcel)
    {
      return new UserHiker$$Parcelable(UserHiker$$Parcelable.read(parcel, new IdentityCollection()));
    }
    
    public UserHiker$$Parcelable[] newArray(int size)
    {
      return new UserHiker$$Parcelable[size];
    }
  };
  private UserHiker userHiker;
  
  public UserHiker$$Parcelable(UserHiker userHiker)
  {
    this.userHiker = userHiker;
  }
  
  /**
   * The first int is an identity key, as in User$$Parcelable: a known identity returns the same
   * instance, a reserved but unfinished one is a reference loop.
   */
  public static UserHiker read(Parcel parcel, IdentityCollection identityMap)
  {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity))
    {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (UserHiker)identityMap.get(identity);
    }
    // The new instance is stored under the reservation before its fields are read, so it is known
    // to the map while the nested user is read.
    int reservation = identityMap.reserve();
    UserHiker userHiker = new UserHiker();
    identityMap.put(reservation, userHiker);
    // Negative means write stored a null id and no long follows; otherwise the next value is the
    // id.
    if (parcel.readInt() < 0) {
      userHiker.id = null;
    } else {
      userHiker.id = Long.valueOf(parcel.readLong());
    }
    userHiker.userId = parcel.readString();
    userHiker.relationId = parcel.readString();
    // Reads from the same parcel position and map that User$$Parcelable.write used.
    userHiker.user = User$$Parcelable.read(parcel, identityMap);
    // Each flag is an int where only 1 means true.
    userHiker.isOptionsLocallyChanged = parcel.readInt() == 1;
    userHiker.isEnabledNotifications = parcel.readInt() == 1;
    userHiker.isShowCheckins = parcel.readInt() == 1;
    userHiker.isShowCheckinsHistory = parcel.readInt() == 1;
    // The three dates are read in the order written: last update, range start, range end.
    userHiker.lastCheckinsUpdate = ((Date)parcel.readSerializable());
    userHiker.checkinsDateRangeFrom = ((Date)parcel.readSerializable());
    userHiker.checkinsDateRangeTo = ((Date)parcel.readSerializable());
    // Filed under the identity key so later references in this graph resolve to this instance.
    identityMap.put(identity, userHiker);
    return userHiker;
  }
  
  public static void write(UserHiker userHiker, Parcel parcel, int flags, IdentityCollection identityMap)
  {
    // A key other than -1 means this object was already written with this map, so only the key is
    // written.
    int key = identityMap.getKey(userHiker);
    if (key != -1)
    {
      parcel.writeInt(key);
      return;
    }
    // The key returned by put is what read gets as its first int.
    parcel.writeInt(identityMap.put(userHiker));
    if (userHiker.id == null)
    {
      // -1 marks a null id, with no long written after it.
      parcel.writeInt(-1);
    }
    else
    {
      parcel.writeInt(1);
      parcel.writeLong(userHiker.id.longValue());
    }
    parcel.writeString(userHiker.userId);
    parcel.writeString(userHiker.relationId);
    // The user is written inside this object's bytes, at the place read expects it.
    User$$Parcelable.write(userHiker.user, parcel, flags, identityMap);
    parcel.writeInt(userHiker.isOptionsLocallyChanged ? 1 : 0);
    parcel.writeInt(userHiker.isEnabledNotifications ? 1 : 0);
    parcel.writeInt(userHiker.isShowCheckins ? 1 : 0);
    parcel.writeInt(userHiker.isShowCheckinsHistory ? 1 : 0);
    // Dates go through Java serialization, one value per field, in the order read takes them.
    parcel.writeSerializable(userHiker.lastCheckinsUpdate);
    parcel.writeSerializable(userHiker.checkinsDateRangeFrom);
    parcel.writeSerializable(userHiker.checkinsDateRangeTo);
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public UserHiker getParcel()
  {
    return this.userHiker;
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    // Each call starts a new identity map, so sharing is detected only within this graph.
    write(this.userHiker, parcel, flags, new IdentityCollection());
  }
}
