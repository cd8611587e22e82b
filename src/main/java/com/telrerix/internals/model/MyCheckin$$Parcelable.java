/*
 * Converts a MyCheckin to and from an Android Parcel so it can be passed through Parcelable
 * channels. Android's CREATOR and writeToParcel each start a fresh IdentityCollection and hand off
 * to the static read and write methods. Those methods handle the fields in one fixed order, and
 * each instance is prefixed with an identity key. Any change to one field sequence must be
 * mirrored in the other.
 */
package com.telrerix.internals.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for MyCheckin with the fields of Checkin; the location cache is not sent.
 */
public class MyCheckin$$Parcelable
  implements Parcelable, ParcelWrapper<MyCheckin>
{
  /**
   * Android calls this to rebuild the wrapper; each parcel gets its own IdentityCollection, so
   * identity keys only match within that parcel.
   */
  public static final Creator<MyCheckin$$Parcelable> CREATOR = new Creator<MyCheckin$$Parcelable>()
  {
    public MyCheckin$$Parcelable createFromParcel(Parcel parcel)
    {
      return new MyCheckin$$Parcelable(MyCheckin$$Parcelable.read(parcel, new IdentityCollection()));
    }
    
    public MyCheckin$$Parcelable[] newArray(int size)
    {
      return new MyCheckin$$Parcelable[size];
    }
  };
  private MyCheckin myCheckin;
  
  public MyCheckin$$Parcelable(MyCheckin myCheckin)
  {
    this.myCheckin = myCheckin;
  }
  
  /**
   * The first int is an identity key, as in User$$Parcelable: a known identity returns the same
   * instance, a reserved but unfinished one is a reference loop.
   */
  public static MyCheckin read(Parcel parcel, IdentityCollection identityMap)
  {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity))
    {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (MyCheckin)identityMap.get(identity);
    }
    int reservation = identityMap.reserve();
    MyCheckin myCheckin = new MyCheckin();
    identityMap.put(reservation, myCheckin);
    // Reads must follow the exact order and types of write; a mismatch shifts every later field.
    myCheckin.id = parcel.readLong();
    myCheckin.userId = parcel.readString();
    myCheckin.objectId = parcel.readString();
    myCheckin.routeGlobId = parcel.readString();
    myCheckin.dateCreated = ((Date)parcel.readSerializable());
    myCheckin.dateCreatedLocal = parcel.readString();
    myCheckin.dateSynced = ((Date)parcel.readSerializable());
    myCheckin.latitude = parcel.readDouble();
    myCheckin.longitude = parcel.readDouble();
    // A nullable Double is read as an int flag followed by a double only when the flag is not
    // negative; for example, a null elevation reads just -1.
    if (parcel.readInt() < 0) {
      myCheckin.elevation = null;
    } else {
      myCheckin.elevation = Double.valueOf(parcel.readDouble());
    }
    if (parcel.readInt() < 0) {
      myCheckin.distance = null;
    } else {
      myCheckin.distance = Double.valueOf(parcel.readDouble());
    }
    myCheckin.message = parcel.readString();
    myCheckin.locationMessage = parcel.readString();
    // Booleans travel as ints, and any value other than 1 reads as false.
    myCheckin.isNew = parcel.readInt() == 1;
    myCheckin.isDeleted = parcel.readInt() == 1;
    myCheckin.isEdited = parcel.readInt() == 1;
    identityMap.put(identity, myCheckin);
    return myCheckin;
  }
  
  public static void write(MyCheckin myCheckin, Parcel parcel, int flags, IdentityCollection identityMap)
  {
    // getKey gives -1 for an unseen instance; a seen one is written as its key alone, and read
    // returns the cached object for it.
    int key = identityMap.getKey(myCheckin);
    if (key != -1)
    {
      parcel.writeInt(key);
      return;
    }
    // put assigns and returns the new key, which is written ahead of the fields.
    parcel.writeInt(identityMap.put(myCheckin));
    parcel.writeLong(myCheckin.id);
    parcel.writeString(myCheckin.userId);
    parcel.writeString(myCheckin.objectId);
    parcel.writeString(myCheckin.routeGlobId);
    parcel.writeSerializable(myCheckin.dateCreated);
    parcel.writeString(myCheckin.dateCreatedLocal);
    parcel.writeSerializable(myCheckin.dateSynced);
    parcel.writeDouble(myCheckin.latitude);
    parcel.writeDouble(myCheckin.longitude);
    if (myCheckin.elevation == null)
    {
      parcel.writeInt(-1);
    }
    else
    {
      parcel.writeInt(1);
      parcel.writeDouble(myCheckin.elevation.doubleValue());
    }
    if (myCheckin.distance == null)
    {
      parcel.writeInt(-1);
    }
    else
    {
      parcel.writeInt(1);
      parcel.writeDouble(myCheckin.distance.doubleValue());
    }
    parcel.writeString(myCheckin.message);
    parcel.writeString(myCheckin.locationMessage);
    parcel.writeInt(myCheckin.isNew ? 1 : 0);
    parcel.writeInt(myCheckin.isDeleted ? 1 : 0);
    parcel.writeInt(myCheckin.isEdited ? 1 : 0);
  }
  
  /**
   * Zero means the parcel holds no file descriptors.
   */
  public int describeContents()
  {
    return 0;
  }
  
  public MyCheckin getParcel()
  {
    return this.myCheckin;
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    // A new IdentityCollection starts each write, matching the one created in CREATOR.
    write(this.myCheckin, parcel, flags, new IdentityCollection());
  }
}
