/*
 * A Category for waypoints that keeps the name of a chosen icon set, plus optionally the full list
 * of sets, and uses the chosen set to pick a marker drawable. It parcels the list and then the
 * chosen name after the superclass data, and reads them back in the same order.
 */
package com.telrerix.internals.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import ui.MarkerIcons;

/*
 *  Waypoint Categories
 *  This class overrides the global Category class for Waypoints to compose its own
 *  icon handling.
 */
public class WaypointCategory extends Category {

    /**
     * Null when built from a name only or from an empty list; getIcon then uses the "poi" set.
     */
    private String iconSet;
    private List<String> iconSets;

    public WaypointCategory(String categoryName) {
        super(categoryName);
    }

    public WaypointCategory(String catName, String catIconSet) {
        super(catName, catName);    // catName is passed for both arguments
        this.iconSet = catIconSet;
    }

    public WaypointCategory(String catName, List<String> iconSets) {
        super(catName);
        // An empty list leaves both fields null, and a non-empty list makes its first element the
        // chosen set. A null list throws NullPointerException here.
        if (iconSets.size() > 0) {
            this.iconSets = iconSets;
            this.iconSet = iconSets.get(0);
        }
    }

    protected WaypointCategory(Parcel in) {
        super(in);
        // The list is read before the single name to match the order in writeToParcel, and both
        // follow the superclass's data.
        iconSets = in.createStringArrayList();
        iconSet = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(iconSets);
        dest.writeString(iconSet);
    }

    public static final Parcelable.Creator<WaypointCategory> CREATOR = new Parcelable.Creator<WaypointCategory>() {
        @Override
        public WaypointCategory createFromParcel(Parcel in) {
            return new WaypointCategory(in);
        }

        @Override
        public WaypointCategory[] newArray(int size) {
            return new WaypointCategory[size];
        }
    };

    @Override
    public Drawable getIcon(Context context) {
        int markerResId;
        // The resource id comes from MarkerIcons using the chosen set name, or "poi" when none was
        // chosen.
        if (iconSet != null) {
            markerResId = MarkerIcons.getMarkerResId(context, iconSet);
        } else {
            markerResId = MarkerIcons.getMarkerResId(context, "poi");
        }
        return context.getResources().getDrawable(markerResId);
    }

    public String getIconSet() {
        return this.iconSet;
    }

    public List<String> getIconSets() {
        return this.iconSets;
    }

}
