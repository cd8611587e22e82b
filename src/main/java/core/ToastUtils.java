package core;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast with a text that comes from the backend.
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
