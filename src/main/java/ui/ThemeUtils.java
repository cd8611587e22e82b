package ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Static helpers for theme attributes; each returns 0 when the attribute does not resolve.
 */
public final class ThemeUtils {
    /**
     * Returns the dimension value stored in a theme attribute.
     *
     * @param context The context to retrieve the theme and resources from.
     * @param attr    The theme attribute id of the desired dimen to retrieve.
     * @return The number of pixels that the dimension equates to.
     */
    public static int getThemeDimensionPixelSize(Context context, int attr) {
      TypedValue value = new TypedValue();
      Resources.Theme theme = context.getTheme();
      Resources res = context.getResources();
      // Resolving with true follows references, so resourceId names the dimen the attribute points
      // to.
      if (theme.resolveAttribute(attr, value, true)) {
        if (value.type == TypedValue.TYPE_DIMENSION) {
          return TypedValue.complexToDimensionPixelSize(value.data, res.getDisplayMetrics());
        }
        return res.getDimensionPixelSize(value.resourceId);
      }
      return 0;
    }

    /**
     * Returns a complex dimension from an attribute that is stored as one.
     * @param context The context to retrieve the theme and resources from.
     * @param attr The theme attribute id of the desired dimen to retrieve.
     * @return The number of pixels that the dimension equates to.
     */
    public static int getThemeComplexDimension(Context context, int attr) {
      TypedValue value = new TypedValue();
      Resources.Theme theme = context.getTheme();
      // With false the raw value is kept, so data must hold an inline dimension, not a reference.
      if (theme.resolveAttribute(attr, value, false)) {
        return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
      }
      return 0;
    }


    /**
     * Returns the resource id stored in a theme attribute.
     *
     * @param context The context to retrieve the theme and resources from.
     * @param attr    The theme attribute id for which to retrieve a resource id.
     * @return The resource id contained that the specified attribute.
     */
    public static int getThemeResourceId(Context context, int attr) {
      TypedValue value = new TypedValue();
      Resources.Theme theme = context.getTheme();
      // 0 is never a valid resource id, so callers can test it for a missing attribute.
      if (theme.resolveAttribute(attr, value, true)) {
        return value.resourceId;
      }
      return 0;
    }

}
