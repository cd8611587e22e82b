/*
 * Writes a track's points as one KML LineString inside a single Placemark and Document, encoded as
 * UTF-8 into a storage file. Each point is one longitude,latitude,elevation line, and no
 * timestamps are written. I/O errors are reported through AppLog and not rethrown.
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
import java.util.List;

class KmlTrackExporter implements TrackExporter {

    @Override
    public void export(RecordedTrack track, List<TrackPoint> points, StorageFile file) {
        OutputStream outputStream = null;
        try {
            outputStream = file.openOutputStream(false);
            OutputStreamWriter osw = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
            String bundleVersion = AppContainer.getInstance().getContext().getString(R.string.app_name) + " 9.6.9";

            // header
            osw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\" creator=\"" + bundleVersion + "\" ><Document>\n");
            // name
            osw.write("<name>" + TextUtils.htmlEncode(String.valueOf(track.getTrackName())) + "</name><Placemark><LineString><coordinates>\n");

            // KML tuples put longitude first, so getX precedes getY. Writing three components per
            // line matches what KmlTrackImporter requires before it accepts a tuple.
            for (TrackPoint point : points) {
                osw.write(point.getX() + "," + point.getY() + "," + point.getElevation() + "\n");
            }

            osw.write("</coordinates></LineString></Placemark></Document></kml>");

            // Flush the writer's buffer before the finally block closes the underlying stream, or
            // trailing text would be lost.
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
