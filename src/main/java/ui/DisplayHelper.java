/*
 * Display helpers: one scales a base size by the system screen density, and the other picks a
 * trail's color. When the colorblind preference is on, each trail gets one of two fixed colors
 * chosen by whether it is primary.
 */
package ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import app.di.AppContainer;
import com.telrerix.R;
import com.telrerix.internals.model.Trail;

public class DisplayHelper {
    public static float scaleForDensity(float baseSize) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

        // At 414 dpi the factor is 2.0, so 10 becomes 20. At 160 dpi it is about 0.77, so a base
        // of 1 gives 0.77, which the next line raises to 1.
        float scaleFactor = metrics.densityDpi / 207f;

        float size = baseSize * scaleFactor;

        // Results never drop below 1.
        return (size < 1) ? (float) 1 : size;
    }

    public static int getTrailColor(Context context, Trail trail) {
        boolean colorBlind = AppContainer.getInstance().getPreferences().getBoolean("PREF_COLORBLIND", false);
        if (colorBlind) {
            if (trail.isPrimary()) {
                return ContextCompat.getColor(context, R.color.color_blind_maintrail);
            } else {
                return ContextCompat.getColor(context, R.color.color_blind_sidetrail);
            }
        } else {
            return trail.getColor();
        }
    }
}
