/*
 * Reads a track CSV of latitude, longitude, elevation and seconds rows and stores each row as a
 * TrackPoint with a running distance. Reading stops at the end of the file or at the first row
 * without exactly four fields. On an I/O or Parse error, the track's points are deleted and false
 * is returned.
 */
package app.track;

import com.parse.ParseException;
import com.parse.ParseFile;

import app.util.GeoUtils;

import app.dao.TrackPointDao;

import logging.AppLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.opencsv.CSVReader;

class TrackFileLoader
{
    public static boolean importTrack(RecordedTrack track, ParseFile trackFile, TrackPointDao trackPointDao)
    {
        try (InputStream inputStream = trackFile.getDataStream();
             CSVReader reader = new CSVReader(new InputStreamReader(inputStream)))
        {
            long baseTime = TrackPoint.getBaseTime();
            double prevLatitude = 0;
            double prevLongitude = 0;
            double prevDistance = 0;
            while (true)
            {
                String[] values = reader.readNext();
                if (values == null || values.length != 4)
                    break;
                double latitude = Double.parseDouble(values[0]);
                double longitude = Double.parseDouble(values[1]);
                double elevation = Double.parseDouble(values[2]);
                long seconds = Long.parseLong(values[3]);
                // Distance is added only when a previous point exists, which is detected by its
                // coordinates not both being zero; the first row keeps distance 0.
                if (prevLatitude != 0 || prevLongitude != 0)
                {
                    double distance = GeoUtils.haversineDistance(latitude, prevLatitude, longitude, prevLongitude);
                    prevDistance += distance;
                }
                // Accuracy is stored as 0, and the time is rebuilt from the base time, so seconds
                // 5 becomes baseTime + 5000 ms.
                TrackPoint point = new TrackPoint(track.getTrackId(), latitude, longitude, elevation, 0, prevDistance, baseTime + seconds * 1000L);
                trackPointDao.insert(point);
                prevLatitude = latitude;
                prevLongitude = longitude;
            }
            return true;
        }
        catch (IOException | ParseException e)
        {
            AppLog.reportException(e);
            // Rows inserted before the failure are removed, so no partial track remains.
            trackPointDao.deleteByTrackId(track.getTrackId());
            return false;
        }
    }
}
