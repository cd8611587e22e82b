/*
 * Wraps a WaypointCustom for transport in an Android Parcel. It writes the waypoint's fields
 * directly, without getters, in one fixed order, and reads them back in that same order. As with
 * the other wrappers, an IdentityCollection shared by one write or read call sends a repeated
 * instance as its key alone. Elevation and the two lists are each preceded by an int marker: -1
 * stands for null, and any other value is a presence flag or an element count. Trail distances are
 * written through their own Parcelable code. The photo storage field is not written, so it is
 * always null on a waypoint that has been read back.
 */
package com.telrerix.internals.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class WaypointCustom$$Parcelable implements Parcelable, ParcelWrapper<WaypointCustom> {
    /**
     * The wrapped waypoint, which writeToParcel sends and getParcel returns.
     */
    private WaypointCustom waypointCustom$$0;

    public static final Parcelable.Creator<WaypointCustom$$Parcelable> CREATOR = new Parcelable.Creator<WaypointCustom$$Parcelable>() {
        public WaypointCustom$$Parcelable createFromParcel(Parcel parcel) {
            // A fresh identity map is created per incoming parcel.
            return new WaypointCustom$$Parcelable(WaypointCustom$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public WaypointCustom$$Parcelable[] newArray(int size) {
            return new WaypointCustom$$Parcelable[size];
        }
    };

    public WaypointCustom$$Parcelable(WaypointCustom waypoint$$2) {
        this.waypointCustom$$0 = waypoint$$2;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(this.waypointCustom$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(final WaypointCustom waypoint, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        // A result of -1 means the waypoint has not yet been written in this call.
        int keyForWaypoint = identityMap.getKey(waypoint);
        if (keyForWaypoint != -1) {
            parcel.writeInt(keyForWaypoint);
        } else {
            // The key goes first, then the fields; any change to this order must be made in read
            // as well.
            parcel.writeInt(identityMap.put(waypoint));
            parcel.writeString(waypoint.searchText);
            parcel.writeLong(waypoint.routeId);
            parcel.writeInt(waypoint.isDeleted?1:0);
            parcel.writeInt(waypoint.isLocationChanged?1:0);
            parcel.writeString(waypoint.routeGlobalId);
            parcel.writeInt(waypoint.isEdited?1:0);
            parcel.writeInt(waypoint.isNew?1:0);
            parcel.writeString(waypoint.userId);
            parcel.writeLong(waypoint.dateWritten);
            // A null elevation is written as -1 alone. Otherwise the marker 1 is followed by the
            // double value.
            if (waypoint.elevation == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeDouble(waypoint.elevation.doubleValue());
            }
            // A null list writes -1, and otherwise the size followed by each string. An empty list
            // writes 0 and is read back as an empty list, not as null.
            if (waypoint.types == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(waypoint.types.size());
                for (String aString : waypoint.types) {
                    parcel.writeString(aString);
                }
            }
            parcel.writeDouble(waypoint.latitude);
            parcel.writeString(waypoint.description);
            parcel.writeInt(waypoint.type);
            parcel.writeDouble(waypoint.mainTrailDistance);
            // Uses the same -1 or count scheme. writeParcelable also records each element's class,
            // so the reader can find its CREATOR.
            if (waypoint.guideTrailDistances == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(waypoint.guideTrailDistances.size());
                for (WaypointTrailDistance guideTrailDistance : waypoint.guideTrailDistances) {
                    parcel.writeParcelable(guideTrailDistance, flags);
                }
            }
            parcel.writeString(waypoint.waypointGlobalId);
            // Dates are written as Serializable and may be null.
            parcel.writeSerializable(waypoint.createdAt);
            parcel.writeLong(waypoint.id);
            parcel.writeString(waypoint.waypointName);
            parcel.writeString(waypoint.objectId);
            parcel.writeDouble(waypoint.longitude);
            parcel.writeSerializable(waypoint.updatedAt);
        }
    }

    public static WaypointCustom read(Parcel parcel, IdentityCollection identityMap) {
        ArrayList typesList;
        int WaypointPos = parcel.readInt();
        if (identityMap.containsKey(WaypointPos)) {
            // A reserved key means that instance is still being read, so the loop is reported
            // instead of returning an unfinished object.
            if (!identityMap.isReserved(WaypointPos)) {
                return (WaypointCustom)identityMap.get(WaypointPos);
            }
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        // The new waypoint is registered under a reserved slot before any field is read.
        int pos = identityMap.reserve();
        WaypointCustom waypoint = new WaypointCustom();
        identityMap.put(pos, waypoint);
        waypoint.searchText = parcel.readString();
        waypoint.routeId = parcel.readLong();
        waypoint.isDeleted = parcel.readInt() == 1;
        waypoint.isLocationChanged = parcel.readInt() == 1;
        waypoint.routeGlobalId = parcel.readString();
        waypoint.isEdited = parcel.readInt() == 1;
        waypoint.isNew = parcel.readInt() == 1;
        waypoint.userId = parcel.readString();
        waypoint.dateWritten = parcel.readLong();
        // The marker is read first: -1 gives null, and 1 reads the double. For example, an
        // elevation of 12.5 is written as 1 then 12.5, and read back as 1 > -1 followed by Double
        // 12.5.
        Double d = -1 < parcel.readInt() ? Double.valueOf(parcel.readDouble()) : null;
        waypoint.elevation = d;
        int count = parcel.readInt();
        // A count of -1 gives null and 0 gives an empty list. For example, the types ["a","b"] are
        // written as 2, "a", "b" and read back into a list of two.
        List readTypes = 0 <= count ? new ArrayList(count) : null;
        if (readTypes != null) {
            for (int i = 0; i < count; i++) {
                readTypes.add(parcel.readString());
            }
            typesList = (ArrayList) readTypes;
        } else {
            typesList = null;
        }
        waypoint.types = typesList;
        waypoint.latitude = parcel.readDouble();
        waypoint.description = parcel.readString();
        waypoint.type = parcel.readInt();
        waypoint.mainTrailDistance = parcel.readDouble();
        int count2 = parcel.readInt();
        List distances = 0 <= count2 ? new ArrayList(count2) : null;
        if (distances != null) {
            for (int i2 = 0; i2 < count2; i2++) {
                // This wrapper's class loader is used to look up the WaypointTrailDistance class
                // named in the parcel.
                distances.add((WaypointTrailDistance)parcel.readParcelable(WaypointCustom$$Parcelable.class.getClassLoader()));
            }
        }
        waypoint.guideTrailDistances = distances;
        waypoint.waypointGlobalId = parcel.readString();
        waypoint.createdAt = (Date)parcel.readSerializable();
        waypoint.id = parcel.readLong();
        waypoint.waypointName = parcel.readString();
        waypoint.objectId = parcel.readString();
        waypoint.longitude = parcel.readDouble();
        waypoint.updatedAt = (Date)parcel.readSerializable();
        // Stores the finished waypoint under the key read from the parcel, so later key-only
        // entries return it.
        identityMap.put(WaypointPos, waypoint);
        return waypoint;
    }

    public WaypointCustom getParcel() {
        return this.waypointCustom$$0;
    }
}
