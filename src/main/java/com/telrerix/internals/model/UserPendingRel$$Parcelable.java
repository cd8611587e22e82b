/*
 * Carries a UserPendingRel through an Android Parcel: write lays out its fields one after another,
 * and read takes them back in the same sequence. The IdentityCollection passed from CREATOR or
 * writeToParcel goes down into User$$Parcelable, so a user object seen earlier in the same graph
 * is replaced by its key. type and status are plain ints copied unchanged, the flags are ints of 1
 * or 0, and sentTime is a Serializable Date. A mismatch in order between read and write shifts
 * every later value.
 */
package com.telrerix.internals.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for UserPendingRel; the user goes through User$$Parcelable.
 */
public class UserPendingRel$$Parcelable
  implements Parcelable, ParcelWrapper<UserPendingRel>
{
  /**
   * Reads the graph with a new identity map, just as writeToParcel writes with one.
   */
  public static final Creator<UserPendingRel$$Parcelable> CREATOR = new Creator<UserPendingRel$$Parcelable>()
  {
    public UserPendingRel$$Parcelable createFromParcel(Parcel parcel)
    {
      return new UserPendingRel$$Parcelable(UserPendingRel$$Parcelable.read(parcel, new IdentityCollection()));
    }
    
    public UserPendingRel$$Parcelable[] newArray(int size)
    {
      return new UserPendingRel$$Parcelable[size];
    }
  };
  private UserPendingRel userPendingRel;
  
  public UserPendingRel$$Parcelable(UserPendingRel userPendingRel)
  {
    this.userPendingRel = userPendingRel;
  }
  
  /**
   * The first int is an identity key, as in User$$Parcelable: a known identity returns the same
   * instance, a reserved but unfinished one is a reference loop.
   */
  public static UserPendingRel read(Parcel parcel, IdentityCollection identityMap)
  {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity))
    {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (UserPendingRel)identityMap.get(identity);
    }
    // A slot is reserved and filled with the empty instance before its fields are read, so it is
    // in the map while the nested user is read.
    int reservation = identityMap.reserve();
    UserPendingRel userPendingRel = new UserPendingRel();
    identityMap.put(reservation, userPendingRel);
    // Negative means no id was written; for example, a null id travels as -1 alone and id 7 as 1
    // then 7.
    if (parcel.readInt() < 0) {
      userPendingRel.id = null;
    } else {
      userPendingRel.id = Long.valueOf(parcel.readLong());
    }
    userPendingRel.pendingId = parcel.readString();
    userPendingRel.userId = parcel.readString();
    // Shares identityMap, so the same user met twice in this graph is rebuilt once.
    userPendingRel.user = User$$Parcelable.read(parcel, identityMap);
    // sentTime comes back from Java serialization as a Date.
    userPendingRel.sentTime = ((Date)parcel.readSerializable());
    // type and status are taken back as raw ints, with no range check here.
    userPendingRel.type = parcel.readInt();
    userPendingRel.status = parcel.readInt();
    // The five flags follow in write's order, each true only when the int is 1.
    userPendingRel.isNotifyShownNew = parcel.readInt() == 1;
    userPendingRel.isNotifyShownFinal = parcel.readInt() == 1;
    userPendingRel.isLocalReadNew = parcel.readInt() == 1;
    userPendingRel.isLocalReadFinal = parcel.readInt() == 1;
    userPendingRel.isRemoteRead = parcel.readInt() == 1;
    // Stored under the identity key so later references to this object in the graph resolve to it.
    identityMap.put(identity, userPendingRel);
    return userPendingRel;
  }
  
  public static void write(UserPendingRel userPendingRel, Parcel parcel, int flags, IdentityCollection identityMap)
  {
    // getKey gives -1 for an object this map has not written; any other key is written alone so
    // read can return the earlier instance.
    int key = identityMap.getKey(userPendingRel);
    if (key != -1)
    {
      parcel.writeInt(key);
      return;
    }
    // The key from put is the identity that read takes first.
    parcel.writeInt(identityMap.put(userPendingRel));
    if (userPendingRel.id == null)
    {
      // A null id is flagged by -1 with no long after it.
      parcel.writeInt(-1);
    }
    else
    {
      parcel.writeInt(1);
      parcel.writeLong(userPendingRel.id.longValue());
    }
    parcel.writeString(userPendingRel.pendingId);
    parcel.writeString(userPendingRel.userId);
    // The user's bytes go here, between userId and sentTime, where read expects them.
    User$$Parcelable.write(userPendingRel.user, parcel, flags, identityMap);
    parcel.writeSerializable(userPendingRel.sentTime);
    // type and status are written as they are, so read gets the same numbers.
    parcel.writeInt(userPendingRel.type);
    parcel.writeInt(userPendingRel.status);
    parcel.writeInt(userPendingRel.isNotifyShownNew ? 1 : 0);
    parcel.writeInt(userPendingRel.isNotifyShownFinal ? 1 : 0);
    parcel.writeInt(userPendingRel.isLocalReadNew ? 1 : 0);
    parcel.writeInt(userPendingRel.isLocalReadFinal ? 1 : 0);
    parcel.writeInt(userPendingRel.isRemoteRead ? 1 : 0);
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public UserPendingRel getParcel()
  {
    return this.userPendingRel;
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    // A new identity map per call, so identity sharing only spans this one graph.
    write(this.userPendingRel, parcel, flags, new IdentityCollection());
  }
}
