package core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Tells the media scanner about a new file, so gallery apps list it.
 */
public class MediaScanner {

    public static void scanFile(Context context, Uri fileUri) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
    }
}
