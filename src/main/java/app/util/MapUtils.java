/*
 * Builds a geo: intent of the form geo:lat,lng?q=lat,lng and either asks whether any app resolves
 * it or starts it.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Shows a point in an external map app through a geo: intent.
 */
public final class MapUtils {

    private static Intent mapIntent(double latitude, double longitude) {
        String point = latitude + "," + longitude;
        return new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point));
    }

    public static boolean isMapAppAvailable(Context context) {
        // Any coordinates resolve the same apps, so 0,0 serves as a probe; startActivity throws
        // when nothing resolves.
        return mapIntent(0, 0).resolveActivity(context.getPackageManager()) != null;
    }

    public static void openInExternalMap(Context context, double latitude, double longitude) {
        context.startActivity(mapIntent(latitude, longitude));
    }
}
