/*
 * Writes a recorded track's points as a GPX 1.1 document, encoded as UTF-8, into a storage file.
 * The output holds one track with a single segment. Each point becomes a trkpt with latitude from
 * getY, longitude from getX, its elevation and a formatted timestamp. I/O errors are reported
 * through AppLog and not rethrown to the caller.
 */
package app.track;

import android.text.TextUtils;

import com.telrerix.R;

import app.di.AppContainer;
import app.storage.StorageFile;
import logging.AppLog;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class GpxTrackExporter implements TrackExporter {

    @Override
    public void export(RecordedTrack track, List<TrackPoint> points, StorageFile file) {
        OutputStream outputStream = null;
        try {
            outputStream = file.openOutputStream(false);
            OutputStreamWriter osw = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
            // The creator attribute joins the localized app name with a fixed suffix.
            String bundleVersion = AppContainer.getInstance().getContext().getString(R.string.app_name) + " 9.6.9";

            osw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><gpx xmlns=\"http://www.topografix.com/GPX/1/1\" creator=\"" + bundleVersion + "\" version=\"1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"  xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd\"><trk>\n");
            osw.write("<name>" + TextUtils.htmlEncode(String.valueOf(track.getTrackName())) + "</name><trkseg>\n");
            // Uses the default locale and time zone. Z renders the offset without a colon, such as
            // +0200, so a point with time 0 prints the epoch in local time.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

            for (TrackPoint point : points) {
                osw.write("<trkpt lat=\"" + point.getY() + "\" lon=\"" + point.getX() + "\"><ele>" + point.getElevation() + "</ele><time>" + dateFormat.format(new Date(point.getTime())) + "</time></trkpt>\n");
            }

            osw.write("</trkseg></trk></gpx>");

            // The writer buffers characters, so it must be flushed before the finally block closes
            // the underlying stream, or the tail of the document would be lost.
            osw.flush();
        } catch (IOException e) {
            AppLog.reportException(e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    AppLog.printException(e);
                }
            }
        }
    }
}
