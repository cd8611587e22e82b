/*
 * Writes a list of track points as CSV to a new cache file and returns that file, or null if
 * anything fails.
 */
package app.track;

import android.content.Context;

import app.storage.CacheUtils;

import logging.AppLog;

import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.List;

class TrackFileExporter
{
    private Context context;

    public TrackFileExporter(Context context)
    {
        this.context = context;
    }

    public File exportTrack(List<TrackPoint> pointList)
    {
        File outputFile = CacheUtils.createTempFile(context, "RecordedTrackCache");
        // A quote character of '\0' is opencsv's no-quote marker, so fields are written unquoted,
        // and each row ends with a newline.
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(outputFile));
             com.opencsv.ICSVWriter csvWriter = new CSVWriter(writer, ',', '\0', '"', "\n"))
        {
            // Six decimals keep coordinates to about 0.1 m. Rows are latitude, longitude,
            // elevation, seconds, the order TrackFileLoader reads.
            DecimalFormat coordinateFormat = new DecimalFormat("#.######");
            DecimalFormat elevationFormat = new DecimalFormat("#.#");
            long baseTime = TrackPoint.getBaseTime();
            for (TrackPoint point : pointList)
            {
                // Times are stored as whole seconds after the shared base time; integer division
                // truncates, so 2500 ms after the base becomes 2.
                long relativeTimeSeconds = (point.getTime() - baseTime) / 1000L;
                csvWriter.writeNext(new String[]{coordinateFormat.format(point.getY()), coordinateFormat.format(point.getX()),
                        elevationFormat.format(point.getElevation()), Long.toString(relativeTimeSeconds)});
            }
            csvWriter.flush();
            return outputFile;
        }
        catch (Exception e)
        {
            AppLog.reportException(e);
            // A null return signals failure after the exception has been reported.
            return null;
        }
    }
}
