package app.ui.base;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Tells the user a short message from a screen.
 */
public class Messenger {

    public void show(Context context, @StringRes int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    public void show(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
