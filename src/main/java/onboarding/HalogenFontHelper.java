/*
 * Loads the halogen font resource and sets it as the typeface of a given text view, as used for
 * onboarding headers.
 */
package onboarding;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.telrerix.R;

class HalogenFontHelper {

    static public void applyHalogenFont(Context context, TextView textView) {
        final Typeface typeface = ResourcesCompat.getFont(context, R.font.halogen);
        textView.setTypeface(typeface);
    }
}
