package app.share;

import android.content.Context;
import android.content.Intent;

import com.telrerix.R;

/**
 * Shares the app: show() opens the system share sheet with the app's name and its store link.
 */
public final class ShareHelper {

    private static String shareText;

    public static void init(Context context) {
        shareText = context.getString(R.string.app_name) + " https://play.google.com/store/apps/details?id="
                + context.getPackageName();
    }

    public static void show(Context context) {
        if (shareText == null) {
            init(context);
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareText);
        context.startActivity(Intent.createChooser(send, null));
    }
}
