/*
 * Maps icon names to marker drawables and titles through resource lookups by name, and formats a
 * distance with the unit settings. A name "x" looks for the drawable "mkr_x" and the string
 * "x_title", and a failed lookup falls back to a default.
 */
package ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.telrerix.R;

import app.util.UnitFormatter;

public class MarkerIcons {
    public static Drawable getMarkerDrawable(Context context, String iconName) {
        int resId = getMarkerResId(context, iconName);

        return context.getResources().getDrawable(resId);
      
    }

    public static String formatDistance(double meters) {
        return UnitFormatter.getDistanceInUnits(meters, false, 1) + " " + UnitFormatter.getDistanceUnitName();
      
    }

    /**
     * A null name gives mkr_poi and "my_location" gives ic_my_location. Otherwise "camp" resolves
     * to mkr_camp if it exists and to mkr_poi when getIdentifier returns 0.
     */
    public static int getMarkerResId(Context context, String iconName) {
        if (iconName == null)
            return R.drawable.mkr_poi;
      
        if ("my_location".equals(iconName))
          return R.drawable.ic_my_location;
      
        Resources resources = context.getResources();
      
        // This value survives only if getIdentifier throws.
        int resId = R.drawable.mkr_town;
        try {
            resId = resources.getIdentifier("mkr_" + iconName, "drawable", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
      
        return (resId != 0) ? resId : R.drawable.mkr_poi;
    }

    /**
     * An unknown name comes back as the name itself.
     */
    public static String getMarkerTitle(Context context, String markerName) {
        Resources resources = context.getResources();

        int resId = resources.getIdentifier(markerName + "_title", "string",
                context.getPackageName());
        if (resId != 0)
            return context.getString(resId);
        else
            return markerName;
    }
}
