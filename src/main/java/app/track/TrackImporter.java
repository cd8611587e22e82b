/*
 * Base class for format-specific importers. A subclass parses its file, exposes the points through
 * getPointCount and getPoint, and then calls createTrack to save them. createTrack first inserts
 * the track row to obtain its id. It then stamps that id on each point and accumulates distance
 * and bounds while inserting the points. Finally it updates the row with length, times, bounds and
 * center.
 */
package app.track;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.telrerix.R;
import com.telrerix.internals.model.BoundingBox;

import app.convert.AppDatabaseManager;
import app.di.AppContainer;
import app.account.TypedResult;
import app.dao.RecordedTrackDao;
import app.dao.TrackPointDao;
import app.prefs.AppPreferences;
import app.storage.StorageFile;
import app.util.GeoUtils;

import java.util.Date;
import java.util.UUID;

abstract class TrackImporter {
    private Context context = AppContainer.getInstance().getContext();
    private RecordedTrackDao repository;
    private TrackPointDao pointDao;
    private AppPreferences prefs;

    public TrackImporter() {
        AppContainer.getInstance().initializeCommon();
        prefs = AppContainer.getInstance().getPreferences();
        AppDatabaseManager dbMgr = AppContainer.getInstance().getDatabaseManager();
        repository = dbMgr.getNoteDao();
        pointDao = dbMgr.getUserDao();
    }

    /**
     * The subclass's points must be ready before this is called, since the loop reads them through
     * getPointCount and getPoint.
     */
    protected RecordedTrack createTrack(String name) {
        RecordedTrack track = new RecordedTrack();
        track.setNew(true);
        track.setImported(true);
        track.setState(0);
        track.setTrackName(name);
        track.setEndDate(new Date());
        track.setUserId(AppContainer.getInstance().getAccountManager().getUserId());
        track.setImported(true);
        // The track is hidden only when PREF_SHARE_TRACK is explicitly false; a missing preference
        // counts as true.
        track.setHideFromAdmin(!prefs.getBoolean("PREF_SHARE_TRACK", true));

        track.setRgbColor(ContextCompat.getColor(context, R.color.recorded_track_def_color));
        track.setShowOnMap(true);
        String fileName = UUID.randomUUID().toString();
        track.setFileName(fileName);
        // The track is inserted before the point loop, because each point needs this generated id
        // as its track id.
        track.setTrackId(repository.insert(track));

        BoundingBox bounds = new BoundingBox();
        bounds.reset();
        double lengthMeters = 0;
        TrackPoint first = null;
        TrackPoint last = null;
        for (int i = 0; i < getPointCount(); i += 1) {
            TrackPoint point = getPoint(i);
            point.setTrackId(track.getTrackId());
            if (first == null) {
                first = point;
            }
            if (last != null) {
                // Each point after the first gets the running total, so points 100 m and then 50 m
                // apart store 0, 100 and 150. The first point keeps whatever distance getPoint
                // gave it.
                lengthMeters += GeoUtils.haversineDistance(point.getY(), last.getY(), point.getX(), last.getX());
                point.setDistance(lengthMeters);
            }
            pointDao.insert(point);

            bounds.expandToInclude(point);
            last = point;
        }

        // Points without timestamps all have time 0. Equal times leave the end date at import time
        // and set no start date or duration.
        if (first != null && first.getTime() != last.getTime()) {
            track.setStartDate(new Date(first.getTime()));
            track.setEndDate(new Date(last.getTime()));
            track.setDurationMillis(last.getTime() - first.getTime());
        }
        // Truncated to whole metres, so 150.9 becomes 150.
        track.setLengthMeters((int) lengthMeters);
        bounds.computeCenter();
        track.setBounds(bounds);
        // centerX is used as longitude and centerY as latitude, matching getX and getY on
        // TrackPoint.
        track.setCenterLongitude(bounds.centerX);
        track.setCenterLatitude(bounds.centerY);
        repository.update(track);

        return track;
    }

    protected Context getContext() {
        return context;
    }

    abstract TypedResult<RecordedTrack> importTrack(StorageFile file);

    abstract TrackPoint getPoint(int pointIndex);

    abstract int getPointCount();
}
