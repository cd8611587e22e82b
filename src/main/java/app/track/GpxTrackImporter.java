/*
 * Imports a GPX file as a recorded track by parsing it with GpxParser and keeping only the first
 * segment of the first track. importTrack stores that segment's points in trackPoints and then
 * calls the inherited createTrack, which reads them back through getPointCount and getPoint. Those
 * two methods therefore depend on importTrack having set the list first. Missing tracks, segments
 * or points, and parse or I/O errors, all end in an error result with a localized message.
 */
package app.track;

import com.telrerix.R;

import app.account.TypedResult;
import app.gpx.GpxParser;
import app.gpx.model.GpxPoint;
import app.gpx.model.GpxRoot;
import app.gpx.model.GpxSegment;
import app.gpx.model.GpxTrack;
import app.gpx.model.GpxTrackPoint;
import app.storage.StorageFile;
import app.task.TaskStatus;
import app.util.StringUtils;
import logging.AppLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

class GpxTrackImporter extends TrackImporter {
    /**
     * Points of the chosen segment; null until importTrack finds a non-empty one.
     */
    private List<GpxTrackPoint> trackPoints;

    public GpxTrackImporter() {}

    @Override
    TrackPoint getPoint(int pointIndex) {
        TrackPoint point = new TrackPoint();
        GpxPoint gpxPoint = trackPoints.get(pointIndex);
        point.setLatitude(gpxPoint.getLatitude());
        point.setLongitude(gpxPoint.getLongitude());
        point.setElevation(gpxPoint.getElevation());
        if (gpxPoint.getTime() != null) {
            point.setTime(gpxPoint.getTime().getMillis());
        }
        return point;
    }

    @Override
    int getPointCount() {
        return trackPoints.size();
    }

    @Override
    public TypedResult<RecordedTrack> importTrack(StorageFile file) {
        GpxParser gpxParser = new GpxParser();
        // The file name is the fallback, replaced only by a non-empty name on the first track.
        String trackName = file.getName();
        InputStream stream = null;
        try {
            stream = file.openInputStream();
            GpxRoot parsedGpx = gpxParser.parse(stream);
            if (parsedGpx != null) {
                if (parsedGpx.getTracks() != null && parsedGpx.getTracks().size() > 0) {
                    // Any later tracks and segments are ignored.
                    GpxTrack firstTrack = parsedGpx.getTracks().get(0);
                    if (!StringUtils.isNullOrEmpty(firstTrack.getName())) {
                        trackName = firstTrack.getName();
                    }
                    if (firstTrack.getSegments() != null && firstTrack.getSegments().size() > 0) {
                        GpxSegment firstSegment = firstTrack.getSegments().get(0);
                        if (firstSegment.getPoints() != null && firstSegment.getPoints().size() > 0) {
                            // Must be assigned before createTrack, which reads the points through
                            // getPointCount and getPoint.
                            trackPoints = firstSegment.getPoints();
                            RecordedTrack track = createTrack(trackName);
                            return new TypedResult<>(track);
                        } else {
                            AppLog.debug("TrackImporterGPX", "No tracks in segment");
                        }
                    } else {
                        AppLog.debug("TrackImporterGPX", "No track segments");
                    }
                } else {
                    AppLog.debug("TrackImporterGPX", "parsedGpx.getTracks() is empty");
                }
            } else {
                AppLog.debug("TrackImporterGPX", "parsedGpx is null");
            }
        } catch (IOException | XmlPullParserException e) {
            AppLog.printException(e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    AppLog.printException(e);
                }
            }
        }
        // Every failure path ends here, including parse errors, since the catch only logs them.
        return new TypedResult<>(TaskStatus.StatusUnknownError, getContext().getString(R.string.unable_to_read_track_info));
    }

}
