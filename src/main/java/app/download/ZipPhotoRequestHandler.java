/*
 * Picasso request handler that resolves "zip" URIs of the form zip:/<waypointId>/<entry> into
 * streams read from an ArchivePhotoSource. buildUri and load are the two ends of that format.
 */
package app.download;

import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.InputStream;
import java.util.List;

public class ZipPhotoRequestHandler extends RequestHandler {

    private ArchivePhotoSource archive;

    ZipPhotoRequestHandler(ArchivePhotoSource archiveSource) {
        this.archive = archiveSource;
    }

    static Uri buildUri(String waypointId, String entry) {
        return new Uri.Builder()
                .scheme("zip")
                .appendPath(waypointId)
                .appendPath(entry)
                .build();
    }

    @Override
    public boolean canHandleRequest(Request data) {
        // Accepts every request without checking the scheme; load rejects URIs whose path does not
        // have exactly two segments.
        return true;
    }

    @Override
    public RequestHandler.Result load(Request request, int networkPolicy) {
        List<String> segments = request.uri.getPathSegments();
        // A null result signals that this URI does not match the two-segment format.
        if (segments.size() != 2) {
            return null;
        }

        InputStream in = null;

        try {
            in = archive.openEntry(segments.get(0), segments.get(1));
            if (in == null) {
                return null;
            }
        } catch (Exception e) {
            // Read failures are rethrown unchecked, since load declares no checked exception.
            throw new RuntimeException(e);
        }

        return new RequestHandler.Result(in, Picasso.LoadedFrom.DISK);
    }
}
