package app.util;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Px;

public final class DisplayUtils {

    /**
     * Convenience method for converting Density-independent Pixels to Pixels based on device density
     *
     * @param context Context, must not be null.
     * @param px      Density-independent Pixels
     * @return Pixels
     */
    @Px
    public static int dpToPx(@NonNull final Context context, final float px) {
        // Rounds up, so 1.5 dp at density 1.5 (2.25 px) gives 3 px; the px parameter holds the dp
        // value.
        return (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(@NonNull final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isQOrLater() {
        // Q is API 29.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
