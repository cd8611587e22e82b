/*
 * Keeps an in-memory list of recorded tracks in step with the database DAOs, records one active
 * track through a TrackRecorder fed by LocationService updates, and syncs tracks with the backend.
 * The active track's integer state selects behaviour: 0 not active, 1 recording, 2 paused, 3
 * paused with a stored pause mode. initialize() must run first: it loads tracks and preferences,
 * resumes an interrupted track, then registers for bus events that start or stop the recorder as
 * location availability changes. While recording, a static partial wake lock is held and each
 * recorded point is saved, added to the track's bounds and restarts an idle timer. Import, export
 * and sync run on executor threads and report through LiveData, while shared state is guarded by
 * the instance lock.
 */
package app.track;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.PowerManager;
import android.widget.Toast;

import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telrerix.R;
import com.telrerix.internals.backend.RecordedTrackRoutes;
import com.telrerix.internals.model.BoundingBox;
import com.telrerix.internals.services.location.LocationService;
import com.google.android.gms.maps.model.LatLng;
import com.parse.ParseFile;

import app.account.AccountManager;
import app.account.StatusResult;
import app.account.TypedResult;
import app.core.AppExecutors;
import app.convert.AppDatabaseManager;
import app.dao.RecordedTrackDao;
import app.dao.TrackPointDao;
import app.prefs.AppPreferences;
import app.storage.CacheUtils;
import app.storage.StorageFile;
import app.task.TaskStatus;
import app.trail.NavigationManager;
import app.util.GeoUtils;
import app.util.NetworkUtils;
import app.util.UnitFormatter;

import events.RecordingStateEvent;
import events.RefreshEvent;
import events.ReloadEvent;
import events.TracksChangedEvent;
import events.PreferencesChangedEvent;

import logging.AppLog;

import app.core.DelayedDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both listener interfaces so it receives raw locations from LocationService and
 * finished points from its own TrackRecorder.
 */
public class RecordedTrackManager implements LocationService.LocationUpdateListener, TrackRecorder.TrackPointListener {

    private static final String TAG = "RecordedTracksManager";
    /**
     * Distance, in the units GeoUtils.haversineDistance returns, that the current position must
     * exceed from lastPoint before an automatic pause reacts to movement.
     */
    private static final int DISTANCE_THRESHOLD = 50;

    private Context context;
    private LocationService locationService;
    private NavigationManager profile;
    private AccountManager settings;
    private AppDatabaseManager database;
    private AppExecutors executors;
    private DelayedDispatcher eventBus;
    private AppPreferences preferences;

    /**
     * Every known track, loaded once by initialize(); null until then, which getTrackCount,
     * saveTrack and getTracksCopy check for.
     */
    private TrackList tracks;
    /**
     * The track with a non-zero state, or null; only one is held because findActiveTrack returns
     * the first match.
     */
    private RecordedTrack activeTrack;
    /**
     * Last recorded point of the active track, the reference for movement checks while paused;
     * replaced by the recorder's anchor when recording stops.
     */
    private TrackPoint lastPoint;
    /**
     * Coordinates of the active track in recording order, appended by onPointAdded and used to
     * build its bounding box.
     */
    private List<LatLng> points;
    private Activity activity;
    /**
     * Non-null only between startRecording and stopRecording.
     */
    private TrackRecorder recorder;
    private TrackingNotificationService notifier;
    private TrackingScheduler scheduler;

    /**
     * Idle preference: 0 disables the idle timer, 1 shows a warning, 2 to 6 pause with the mode
     * chosen by getPauseMode.
     */
    private int idleAction;
    /**
     * Minutes without a new point before onIdleTimeout fires.
     */
    private int trackingTimeout;
    /**
     * Wall-clock millis of the last pause, persisted so the scheduler can act on it after a
     * restart; reset to 0 when the active track is cleared.
     */
    private long stopTrackingTime;

    public enum ExportFormat {
        GPX,
        KML
    }

    /**
     * Posted to the main handler by scheduleIdleCheck; one shared instance lets removeCallbacks
     * cancel the previous posting.
     */
    private Runnable idleRunnable = () -> onIdleTimeout();
    /**
     * Guards startRecording and stopRecording so repeated events neither create a second recorder
     * nor tear one down twice.
     */
    private boolean serviceRunning;

    public RecordedTrackManager(Context context, LocationService locationService, NavigationManager profile, AccountManager settings, AppDatabaseManager database, AppExecutors executors, DelayedDispatcher eventBus, AppPreferences appPreferences) {
        this.context = context;
        this.locationService = locationService;
        this.profile = profile;
        this.settings = settings;
        this.database = database;
        this.executors = executors;
        this.eventBus = eventBus;
        this.preferences = appPreferences;

        // The scheduler is handed every new stop time through update().
        scheduler = new TrackingScheduler(context, this);
    }

    public synchronized int getTrackCount() {
        return tracks != null ? tracks.size() : 0;
    }

    /**
     * Linear scan over the loaded list, so it needs initialize() to have run.
     */
    public synchronized RecordedTrack findTrackById(long id) {
        for (RecordedTrack track : tracks){
            if(track.getTrackId() == id){
                return track;
            }
        }
        return null;
    }

    /**
     * Runs on the disk executor, hence postValue instead of setValue.
     */
    private void loadTrackPoints(TrackPointDao dao, RecordedTrack track, MediatorLiveData<RecordedTrack> result) {
        track.setPoints(toLatLngList(dao.getByTrackId(track.getTrackId())));
        result.postValue(track);
    }

    /**
     * Points are read only when the track has none attached; otherwise the same object is emitted
     * at once with setValue, which needs the main thread.
     */
    public LiveData<RecordedTrack> getTrackWithPoints(RecordedTrack track){
        TrackPointDao dao = database.getUserDao();
        MediatorLiveData<RecordedTrack> result = new MediatorLiveData<>();
        if(track.getPoints() == null) {
            executors.getDiskIO().execute(() -> loadTrackPoints(dao, track, result));
        } else {
            result.setValue(track);
        }
        return  result;
    }

    public boolean hasActiveTrack(){
        return activeTrack != null;
    }

    /**
     * True when the track DAO reports an unsynced track id for the current user id.
     */
    public boolean hasUserTracks(){
        return database.getNoteDao().findUnsyncedId(settings.getUserId()) != null;
    }

    private List<LatLng> toLatLngList(List<TrackPoint> tps){
        List<LatLng> list = new ArrayList<LatLng>(tps.size());
        for (TrackPoint p : tps){
            list.add(p.getLatLng());
        }
        return list;
    }

    /**
     * The track joins the in-memory list only when the import completed; the status is posted in
     * every case so the caller also sees failures.
     */
    private void importTrackFile(TrackImporter imp, StorageFile file, MediatorLiveData<TypedResult<RecordedTrack>> result) {
        TypedResult<RecordedTrack> importStatus = imp.importTrack(file);
        if (importStatus.isCompleted()) {
            synchronized (this) {
                tracks.add(importStatus.getTypedData());
            }
        }
        result.postValue(importStatus);
    }

    public LiveData<TypedResult<RecordedTrack>> importFile(StorageFile file){
        MediatorLiveData<TypedResult<RecordedTrack>> result = new MediatorLiveData<>();
        String ext = file.getExtension();
        // The next line picks the GPX importer only for the extension gpx; anything else goes to
        // the KML importer.
        ExportFormat fmt = "gpx".equals(ext) ? ExportFormat.GPX : ".kml".equals(ext) ? ExportFormat.KML : null;
        TrackImporter imp = fmt == ExportFormat.GPX ? new GpxTrackImporter() :  new KmlTrackImporter();
        executors.getDiskIO().execute(() -> importTrackFile(imp, file, result));
        return result;
    }

    /**
     * Loading happens only on the first call, while tracks is still null; later calls just make
     * sure the bus registration exists.
     */
    public synchronized void initialize(){
        AppLog.debug(TAG, "initialize()");

        if(tracks == null) {
            loadTracksFromDatabase();
            loadPreferences();
            // Resumes a track left active by an earlier process: a recording one restarts the
            // recorder, a paused one keeps collecting locations in the background with its
            // notification and stop-time schedule.
            if (hasActiveTrack()) {
                if (isRecording()) {
                    startTrackRecording();
                } else {
                    locationService.setModeType(LocationService.LocationMode.SaveContinuous);
                    showNotification();
                    scheduler.update(stopTrackingTime);
                }
            }
        }
        // The registration check prevents a second subscription when initialize runs again.
        if(!eventBus.isRegistered(this)) eventBus.register(this);
    }

    /**
     * Defaults: warning on idle (1), after 15 minutes, no stop time (0).
     */
    private void loadPreferences() {
        idleAction = preferences.getInt("PREF_IDLE_TRACKING_ACTION", 1);
        trackingTimeout = preferences.getInt("PREF_TRACKING_TIMEOUT", 15);
        stopTrackingTime = preferences.getLong("PREF_STOP_TRACKING_TIME", 0);
    }

    /**
     * Rebuilds tracks from the database and recovers the active track with its points;
     * syncWithBackend also calls it to pick up backend changes.
     */
    private synchronized void loadTracksFromDatabase() {
        TrackPointDao trackPointDao = database.getUserDao();
        RecordedTrackDao dao = database.getNoteDao();
        List<RecordedTrack> ls = dao.getAllTracks();
        tracks = new TrackList(ls.size());
        for (RecordedTrack track : ls){
            tracks.add(track);
            // Back-fills the integer length from the distance for rows lacking it, e.g. a distance
            // of 1234.7 stores 1234, and writes the row back; tracks is already assigned so
            // saveTrack does not skip the write.
            if(track.getLengthMeters() == 0 && track.getDistance() != 0.0){
                track.setLengthMeters((int)track.getDistance());
                saveTrack(track);
            }
        }

        activeTrack = findActiveTrack();
        if(activeTrack != null){
            List<TrackPoint> pts = trackPointDao.getByTrackId(activeTrack.getTrackId());
            // An empty point list leaves lastPoint unchanged.
            if(pts.size() > 0) lastPoint = pts.get(pts.size()-1);
            points = toLatLngList(pts);
        }
    }

    /**
     * States 2 (plain pause) and 3 (pause with a mode) both count as paused.
     */
    public boolean isPaused() {
        return activeTrack != null && (activeTrack.getState() == 2 || activeTrack.getState() == 3);
    }

    public boolean isPausedAutomatically(){
        return activeTrack != null && activeTrack.getState() == 3;
    }

    public boolean isPausedNotifyMovement(){
        // The pause mode is read back from the parameter string pauseTrackRecording stored on the
        // track.
        return activeTrack != null && activeTrack.getState() == 3 && PauseMode.getForRecordingTrack(activeTrack) == PauseMode.PauseNotifyMovement;
    }

    public boolean isPausedUntilMovement(){
        return activeTrack != null && activeTrack.getState() == 3 && PauseMode.getForRecordingTrack(activeTrack) == PauseMode.PauseUntilMovement;
    }

    public boolean isRecording(){
        return activeTrack != null && activeTrack.getState() == 1;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void clearActivity(){
        this.activity = null;
    }

    /**
     * Runs on the main thread after trackingTimeout minutes without new points; idleAction 0 never
     * gets here because scheduleIdleCheck posts nothing then.
     */
    private void onIdleTimeout(){
        if(idleAction == 1){
            NotificationHelper.showIdleWarning(context);
        } else if(idleAction > 1){
            pauseTrackRecording(getPauseMode());
        }
    }

    /**
     * A running recording is paused with the given mode; otherwise there is nothing to pause and
     * only the notifications are dismissed.
     */
    public void resumeWithPauseMode(PauseMode pauseMode){
        if(isRecording()){
            pauseTrackRecording(pauseMode);
        } else {
            NotificationHelper.cancelAll(context);
        }
    }

    /**
     * The edited flag makes syncWithBackend upload the change.
     */
    public synchronized void renameTrack(RecordedTrack track, String name){
        track.setTrackName(name);
        track.setEdited(true);
        saveTrack(track);
    }

    /**
     * Any state other than recording, including paused, goes through startTrackRecording, which
     * sets state 1 again.
     */
    public void resumeTrackRecording(){
        AppLog.debug(TAG, "resumeTrackRecording()");
        if(!isRecording()){
            AppLog.debug(TAG, "isPaused()");
            startTrackRecording();
        } else {
            AppLog.debug(TAG, "cancelAllNotification()");
            NotificationHelper.cancelAll(context);
        }
    }

    /**
     * Writes the row and swaps the matching list entry; before initialize() nothing is written.
     */
    public synchronized void saveTrack(RecordedTrack track) {
        if(tracks != null) {
            database.getNoteDao().update(track);
            tracks.replaceTrack(track);
        }
    }

    /**
     * Creates the notification service lazily and reuses it across recordings.
     */
    private void showNotification(){
        if(notifier == null) notifier = new TrackingNotificationService(context);
        notifier.updateContent(activeTrack);
        notifier.start();
    }

    /**
     * While paused in a movement-sensitive mode, a latest location farther than DISTANCE_THRESHOLD
     * from lastPoint either resumes recording (PauseUntilMovement) or shows a warning
     * (PauseNotifyMovement).
     */
    private void checkMovingAwayFromLastPoint() {
        if(locationService.getLastTrack() != null && lastPoint != null){
            if(isPausedNotifyMovement() || isPausedUntilMovement()) {
                com.telrerix.internals.model.TrackPoint loc = locationService.getLastTrack();
                // haversineDistance takes both latitudes, then both longitudes; TrackPoint keeps
                // latitude in Y and longitude in X.
                double distance = GeoUtils.haversineDistance(loc.getLatitude(), lastPoint.getY(), loc.getLongitude(),lastPoint.getX());
                AppLog.debug(TAG, "checkMovingAwayFromLastPoint(): distance = " + distance);
                if(distance > DISTANCE_THRESHOLD){
                    AppLog.debug(TAG, "checkMovingAwayFromLastPoint(): distance > threshold");
                    if(isPausedUntilMovement())
                        startTrackRecording();
                    else
                        NotificationHelper.showMovingWarning(context);
                }
            } else {
                AppLog.debug(TAG, "checkMovingAwayFromLastPoint(): !isPaused");
            }
        } else {
            AppLog.debug(TAG, "checkMovingAwayFromLastPoint(): previousActiveTrackPoint == null");
        }
    }

    private void showStatusToast(){
        if(activity != null && activeTrack != null){
            int strId = 0;

            if(activeTrack.getState() == 1)
                strId = R.string.started_track_recording;
            else if(activeTrack.getState() == 2)
                strId = R.string.paused_track_recording;
            else if(activeTrack.getState() == 3)
                strId = PauseMode.getForRecordingTrack(activeTrack).getTextId();

            // Toast failures are swallowed so they cannot break the state change that triggered
            // them.
            try {
                Toast.makeText(activity, context.getString(strId), Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Restarts the idle timer, removing the pending callback first so only one is queued; with the
     * default 15 minutes the delay is 15 * 60 * 1000 = 900000 ms.
     */
    private void scheduleIdleCheck(){
        NotificationHelper.cancelIdleWarning(context);
        executors.getMainHandler().removeCallbacks(idleRunnable);
        if(idleAction != 0)
            executors.getMainHandler().postDelayed(idleRunnable, trackingTimeout * 60 * 1000);
    }

    @SuppressLint("WakelockTimeout")
    private void startRecording() {
        // Runs once per recording session and only when a track exists.
        if(!serviceRunning && hasActiveTrack()) {
            serviceRunning = true;

            // The recorder is created before the listener is added, so onLocation finds it while
            // recording.
            recorder = new TrackRecorder(eventBus, activeTrack, lastPoint, locationService.getLastTrack(), this);

            showNotification();

            // Shared static lock acquired without timeout; it keeps the CPU running until
            // stopRecording releases it.
            PowerManager.WakeLock wl = getWakeLock(context);
            wl.acquire();

            AppLog.debug(TAG, "StartService and WakeLock");

            locationService.setModeType(LocationService.LocationMode.FullContinuous);
            locationService.addListener(this);
            eventBus.post(new RecordingStateEvent());

            NotificationHelper.cancelAll(context);
            showStatusToast();
        }
    }

    /**
     * Undoes startRecording; the serviceRunning check makes it a no-op when nothing runs, and only
     * startRecording sets the flag, right after creating the recorder.
     */
    private void stopRecording(){
        if(!serviceRunning) return;
        serviceRunning = false;

        executors.getMainHandler().removeCallbacks(idleRunnable);

        if(notifier != null) {
            // A finished or cleared track drops the notification; a paused one keeps it with
            // updated content.
            if(activeTrack == null || activeTrack.getState() == 0){
                notifier.stop();
            } else {
                notifier.updateContent(activeTrack);
                notifier.updateNotification();
            }
        }

        AppLog.debug(TAG, "StopService");
        PowerManager.WakeLock wl = getWakeLock(context);
        if(wl.isHeld()) {
            wl.release();
            AppLog.debug(TAG, "StopService and WakeLock Release");
        } else {
            AppLog.debug(TAG, "StopService");
        }

        locationService.removeListener(this);

        // Paused tracks keep background locations so movement can be detected; a track still in
        // state 1 here (location switched off) keeps the current mode.
        if(isPaused()){
            locationService.setModeType(LocationService.LocationMode.SaveContinuous);
        } else if(!isRecording()){
            locationService.setModeType(LocationService.LocationMode.OnlyForeground);
        }

        // Pending points are flushed before the recorder is dropped, and its anchor becomes the
        // reference for later movement checks.
        recorder.flushUpdates();
        lastPoint = recorder.getAnchorPoint();
        recorder = null;

        eventBus.post(new RecordingStateEvent());
        NotificationHelper.cancelAll(context);
        showStatusToast();
    }

    /**
     * Starts a new track or resumes the active one; without background location permission nothing
     * happens. When location is off the track is still saved in state 1 and the user is asked to
     * enable it, after which the ReloadEvent and RefreshEvent handlers can call startRecording.
     */
    public synchronized void startTrackRecording() {
        if(!hasBackgroundPermission()) return;

        if(activeTrack == null) {
            RecordedTrackDao dao = database.getNoteDao();
            activeTrack = new RecordedTrack();
            activeTrack.setStartDate(new Date());
            activeTrack.setState(1);
            activeTrack.setRgbColor(ContextCompat.getColor(context, R.color.recording_track_color));
            // The insert supplies the row id; the title needs the start date set above, and
            // saveTrack below writes both.
            activeTrack.setTrackId(dao.insert(activeTrack));
            activeTrack.setShowOnMap(true);
            activeTrack.setTrackName(buildTrackTitle());

            points = new ArrayList<LatLng>();
        } else {
            // A state 0 track keeps its state.
            if(activeTrack.getState() != 0) activeTrack.setState(1);
        }

        saveTrack(activeTrack);

        if(!locationService.isLocationEnabled()){
            AppLog.debug(TAG, "startTrackRecording(): !locationService.isEnabled(): exit");
            if(activity != null)
                locationService.toggleLocation(activity);
        } else {
            startRecording();
            scheduler.update(stopTrackingTime);
        }
    }

    /**
     * With no attached activity, or below Android Q where this permission does not exist, the
     * check passes.
     */
    public boolean hasBackgroundPermission(){
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true;
        }
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A plain Pause writes state 2; any other mode writes state 3 with the mode encoded in the
     * state parameter. Recording then stops and the pause time is persisted and handed to the
     * scheduler.
     */
    public synchronized void pauseTrackRecording(PauseMode pauseMode) {
        if(activeTrack != null) {
            if(pauseMode == PauseMode.Pause) {
                activeTrack.setState(2);
            } else {
                activeTrack.setState(3);
                activeTrack.setStateParam(pauseMode.toParamString());
            }
            saveTrack(activeTrack);

            stopRecording();

            stopTrackingTime = System.currentTimeMillis();
            savePreferences();
            scheduler.update(stopTrackingTime);
        }
    }

    private void savePreferences() {
        preferences.putLong("PREF_STOP_TRACKING_TIME", stopTrackingTime);
        preferences.commit();
    }

    /**
     * Offline or signed out yields false at once; otherwise the sync runs on the network executor
     * and its result is posted.
     */
    public LiveData<Boolean> syncRecordedTracks(){
        AppLog.debug(TAG, "syncRecordedTracks()");
        MediatorLiveData<Boolean> result = new MediatorLiveData<>();
        if (!NetworkUtils.isConnected(context) || !settings.isSignedIn()) {
            result.setValue(false);
        } else {
            executors.getNetworkIO().execute(() -> postSyncResult(result));
        }
        return result;
    }

    /**
     * Listeners hear of track changes only when the sync changed something.
     */
    private void postSyncResult(MediatorLiveData<Boolean> result) {
        boolean syncResult = syncWithBackend();
        if(syncResult){
            eventBus.post(new TracksChangedEvent());
        }
        result.postValue(syncResult);
    }

    /**
     * Two-way sync. Under the instance lock, each backend track whose update time differs from the
     * local copy is inserted with its point file, deleted locally when marked deleted remotely, or
     * has its metadata copied when the local copy has no pending changes. Then, outside the lock,
     * local tracks flagged new, edited or deleted are created, updated or removed on the backend.
     * Finally the cache is cleared and the list reloaded. Returns whether any track changed.
     */
    @WorkerThread
    public boolean syncWithBackend() {
        TrackPointDao trackPointDao = database.getUserDao();
        RecordedTrackDao dao = database.getNoteDao();
        AtomicBoolean tracksWereChanged = new AtomicBoolean(false);
        // A null list skips the download phase; uploads below still run.
        List<RecordedTrack> list = RecordedTrackRoutes.fetchRecordedTracks(null);
        List<RecordedTrack> unsyncedTracks;
        synchronized (this) {
            if(list != null) {
                for (RecordedTrack track : list) {
                    RecordedTrack localTrack = dao.findByParseId(track.parseId);
                    if (localTrack == null || !track.getUpdatedAt().equals(localTrack.getUpdatedAt())) {
                        if (localTrack == null && !track.isUserDeleted()) {
                            track.setTrackId(dao.insert(track));
                            // If the point file cannot be imported, the freshly inserted row is
                            // removed so no track is left without points.
                            if (TrackFileLoader.importTrack(track, track.getParseFile(), trackPointDao)) {
                                tracksWereChanged.set(true);
                                AppLog.debug(TAG, "Recorded Track is loaded from the backend: " + track.getTrackName());
                            } else {
                                dao.delete(track);
                            }
                        } else if (localTrack != null && track.isUserDeleted()) {
                            trackPointDao.deleteByTrackId(localTrack.getTrackId());
                            dao.delete(localTrack);
                            tracksWereChanged.set(true);
                            AppLog.debug(TAG, "Recorded Track is removed from local device: " + localTrack.getTrackName());
                        } else if (localTrack != null && !localTrack.hasUnsyncedChanges()) {
                            localTrack.copyMetadata(track);
                            dao.update(localTrack);
                            tracksWereChanged.set(true);
                            AppLog.debug(TAG, "Recorded Track is updated from the backend: " + localTrack.getTrackName());
                        }
                    }
                }
            }
            // Collected inside the lock so the uploads below work on a fixed list while network
            // calls run without holding it.
            unsyncedTracks = dao.findUnsynced(settings.getUserId());
        }

        for (RecordedTrack track : unsyncedTracks) {
            if (track.isNewTrack()) {
                // The point file must be built and attached before the create call; if either step
                // fails the flags stay set and the next sync tries again.
                if (attachTrackFile(track)) {
                    if (RecordedTrackRoutes.saveRecordedTrack(track)) {
                        track.clearStatusFlags();
                        saveTrack(track);
                        tracksWereChanged.set(true);
                        AppLog.debug(TAG, "New Recorded Track is uploaded to the backend: " + track.getTrackName());
                    }
                }
            } else if (track.isEdited()) {
                if (RecordedTrackRoutes.updateRecordedTrack(track)) {
                    track.clearStatusFlags();
                    saveTrack(track);
                    tracksWereChanged.set(true);
                    AppLog.debug(TAG, "Recorded Track changes were uploaded to the backend: " + track.getTrackName());
                }
            } else if (track.isDeleted()) {
                if (RecordedTrackRoutes.deleteTrack(track)) {
                    // The local row is removed only after the backend confirms the deletion.
                    dao.delete(track);
                    trackPointDao.deleteByTrackId(track.getTrackId());
                    tracksWereChanged.set(true);
                    AppLog.debug(TAG, "Recorded Track was deleted from the backend: " + track.getTrackName());
                }
            }
        }

        CacheUtils.clearCache(context, "RecordedTrackCache");
        // Rebuilds the list from the database, which also re-reads activeTrack, lastPoint and
        // points; a track the recorder is still writing keeps its in-memory state.
        synchronized (this) {
            RecordedTrack recording = recorder != null ? activeTrack : null;
            TrackPoint recordingLastPoint = lastPoint;
            List<LatLng> recordingPoints = points;
            loadTracksFromDatabase();
            if (recording != null) {
                activeTrack = recording;
                lastPoint = recordingLastPoint;
                points = recordingPoints;
                // The list entry is swapped for the in-memory object so the list and the recorder
                // share one instance.
                tracks.replaceTrack(recording);
            }
        }

        return tracksWereChanged.get();
    }

    /**
     * Exports the stored points to a file and attaches it as a ParseFile, setting the byte size
     * only when it is still 0; any failure is reported and returns false.
     */
    private boolean attachTrackFile(RecordedTrack track) {
        TrackFileExporter exporter = new TrackFileExporter(context);
        TrackPointDao dao = database.getUserDao();
        try {
            File file = exporter.exportTrack(dao.getByTrackId(track.getTrackId()));
            if (track.getByteSize() == 0) {
                track.setByteSize((int) file.length());
            }
            track.setParseFile(new ParseFile(file));
            return true;
        } catch (Exception e) {
            AppLog.reportException(e);
            return false;
        }
    }

    /**
     * Clearing the active track before stopRecording means it sees no track, so the notification
     * stops and location drops to foreground-only mode.
     */
    public void clearAllTracks() {
        clearActiveTrack();
        if(tracks != null) tracks.clear();
        stopRecording();
        RecordedTrackDao trackDao = database.getNoteDao();
        TrackPointDao userDao = database.getUserDao();
        trackDao.deleteAll();
        userDao.deleteAll();
        eventBus.post(new TracksChangedEvent());
    }

    /**
     * Points are always removed. A new track also loses its row and list entry; any other track
     * stays as a row flagged deleted so syncWithBackend can delete it on the backend. Deleting the
     * active track also clears the recording state.
     */
    public synchronized void deleteTrack(RecordedTrack track) {
        RecordedTrackDao trackDao = database.getNoteDao();
        TrackPointDao userDao = database.getUserDao();
        track.setDeleted(true);
        userDao.deleteByTrackId(track.getTrackId());
        if(track.isNewTrack()){
            trackDao.delete(track);
            tracks.remove(track);
        } else {
            track.setDeleted(true);
            trackDao.update(track);
        }
        if(track == activeTrack) clearActiveTrack();
        eventBus.post(new TracksChangedEvent(track));
    }

    private void clearActiveTrack() {
        activeTrack = null;
        points = null;
        lastPoint = null;
        stopTrackingTime = 0;
    }

    /**
     * Runs on the disk executor; a missing file is created first, and if that fails an error
     * status is posted instead of exporting.
     */
    private static void exportToFile(StorageFile file, MediatorLiveData<StatusResult> result,
                                     TrackPointDao trackPointDao, RecordedTrack trk, TrackExporter exp) {
        if (!file.exists()) {
            if (!file.createFile()) {
                result.postValue(new StatusResult(TaskStatus.StatusUnknownError, "Unable to write file: " + file.getAbsolutePath()));
                return;
            }
        }
        exp.export(trk, trackPointDao.getByTrackId(trk.getTrackId()), file);
        result.postValue(StatusResult.ofCompleted());
    }

    /**
     * Any format other than GPX uses the KML exporter.
     */
    public LiveData<StatusResult> exportTrack(RecordedTrack trk, StorageFile file, ExportFormat fmt){
        TrackPointDao trackPointDao = database.getUserDao();
        MediatorLiveData<StatusResult> result = new MediatorLiveData<>();
        TrackExporter exp = fmt == ExportFormat.GPX ? new GpxTrackExporter() : new KmlTrackExporter();
        executors.getDiskIO().execute(() -> exportToFile(file, result, trackPointDao, trk, exp));
        return result;
    }

    /**
     * Finishes the active track: pending points are flushed, the state cleared, and the track kept
     * only when its distance exceeds 5, otherwise deleted. Recording or its leftover notification
     * is then shut down, the active state cleared and listeners notified. Returns the kept track,
     * or null.
     */
    public synchronized RecordedTrack stopAndSaveTrack() {
        if(activeTrack != null) {
            RecordedTrack savedTrack = null;
            if(recorder != null) recorder.flushUpdates();
            activeTrack.setNew(true);
            activeTrack.setState(0);
            activeTrack.setStateParam(null);
            // do not save too short tracks
            if(activeTrack.getDistance() > 5){
                activeTrack.setUserId(settings.getUserId());
                activeTrack.setEndDate(new Date());
                activeTrack.setHideFromAdmin(!preferences.getBoolean("PREF_SHARE_TRACK", true));
                activeTrack.setRgbColor(ContextCompat.getColor(context, R.color.recorded_track_def_color));
                // Bounds come from all collected points, and their centre becomes the stored
                // centre coordinates.
                activeTrack.setBounds(BoundingBox.fromLatLngs(points));
                activeTrack.setCenterLongitude(activeTrack.getBounds().centerX);
                activeTrack.setCenterLatitude(activeTrack.getBounds().centerY);
                // A random UUID gives each saved track a distinct file name.
                String fileName = UUID.randomUUID().toString();
                activeTrack.setFileName(fileName);
                saveTrack(activeTrack);
                savedTrack = activeTrack;
            } else {
                deleteTrack(activeTrack);
            }
            // Without a running recorder, as while paused, the notification and recording-state
            // event are handled directly.
            if (serviceRunning) {
                stopRecording();
            } else {
                if (notifier != null)
                    notifier.stop();
                NotificationHelper.cancelAll(context);
                eventBus.post(new RecordingStateEvent());
            }
            clearActiveTrack();
            // Adds the kept track when the list holds no entry with its id.
            if(savedTrack != null && findTrackById(savedTrack.getTrackId()) == null) tracks.add(savedTrack);
            eventBus.post(new TracksChangedEvent());
            eventBus.post(new RecordingStateEvent());
            return savedTrack;
        }
        return null;
    }

    public synchronized RecordedTrack getActiveTrack(){
        return activeTrack;
    }

    /**
     * Returns the live list onPointAdded appends to, not a copy.
     */
    public synchronized List<LatLng> getActivePoints(){
        return points;
    }

    /**
     * Searches visible tracks only. Each bounding box is widened by meters, truncated to int (12.9
     * becomes 12), as a cheap filter before the track's points are read from the database; the
     * closest point over all candidates wins, or null when none is found.
     */
    public synchronized PointDistance findTrackNearPoint(LatLng latLng, double meters){
        Iterator<RecordedTrack> tracks = this.tracks.getVisibleTracks().iterator();
        PointDistance nearest = null;
        while (tracks.hasNext()){
            RecordedTrack track = tracks.next();
            if(track.getBounds() == null) continue;
            BoundingBox bounds = new BoundingBox(track.getBounds());
            bounds.expandMeters((int)meters);
            if(bounds.containsLatLng(latLng)){
                PointDistance tmp = findNearestPoint(track, latLng);
                if(tmp != null) {
                    if(nearest == null || tmp.distance < nearest.distance)
                        nearest = tmp;
                }
            }
        }
        if(nearest == null || nearest.point == null) return null;
        return nearest;
    }

    private PointDistance findNearestPoint(RecordedTrack track, LatLng latLng) {
        PointDistance pd = new PointDistance();
        // Starts at MAX_VALUE so any finite distance replaces it.
        pd.distance = Double.MAX_VALUE;
        List<TrackPoint> points = database.getUserDao().getByTrackId(track.getTrackId());
        for (TrackPoint point : points){
            double distance = GeoUtils.haversineDistance(point.getY(), latLng.latitude, point.getX(), latLng.longitude);
            if(distance < pd.distance){
                pd.point = point;
                pd.distance = distance;
            }
        }
        return pd.point == null ? null : pd;
    }

    /**
     * First track with a non-zero state, or null.
     */
    private RecordedTrack findActiveTrack() {
        for (RecordedTrack track : tracks) {
            if (track.getState() != 0)
                return track;
        }
        return null;
    }

    // maps the idle tracking action preference to a pause mode
    private PauseMode getPauseMode() {
        if(idleAction == 2) return PauseMode.Pause20;
        if(idleAction == 3) return PauseMode.Pause30;
        if(idleAction == 4) return PauseMode.Pause60;
        if(idleAction == 5) return PauseMode.PauseUntilMovement;
        if(idleAction == 6) return PauseMode.PauseNotifyMovement;
        // Values outside 2 to 6 fall back to a plain Pause.
        return PauseMode.Pause;
    }

    /**
     * Prefixes the formatted start time with the active route's name when navigation has one, e.g.
     * "Ridge Loop " followed by the date.
     */
    private String buildTrackTitle() {
        String date = UnitFormatter.formatDateTime(activeTrack.getStartDate().getTime());
        if(profile.getActiveRoute() != null) {
            return profile.getActiveRoute().getName() + " " + date;
        } else {
            return date;
        }
    }

    /**
     * Each run of non-word characters becomes one space: "Morning walk: 5/3" with GPX gives
     * "Morning walk 5 3.gpx".
     */
    public String buildExportFileName(RecordedTrack track, ExportFormat fmt) {
        String trackName = track.getTrackName();
        return trackName.replaceAll("\\W+", " ") + (fmt == ExportFormat.GPX ? ".gpx" : ".kml");
    }

    /**
     * Snapshot list, so callers can iterate it without holding this manager's lock.
     */
    public synchronized TrackList getTracksCopy() {
        TrackList copy = new TrackList();
        if(tracks != null) copy.addAll(tracks);
        return copy;
    }

    // EVENTS
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReloadEvent e){
        // Acts only when no recorder runs and location is on: an automatically paused track checks
        // for movement, a recording one starts the recorder.
        AppLog.debug(TAG, "RecordedTrackManager.OnLocationUpdated");
        if(!serviceRunning && locationService.isLocationEnabled()) {
            if(isPausedAutomatically()) {
                checkMovingAwayFromLastPoint();
            } else if(isRecording()){
                startRecording();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent e){
        // Location switched off stops the recorder but keeps state 1, so switching it back on
        // restarts recording here.
        AppLog.debug(TAG, "OnLocationServiceStateChanged");
        if(locationService.isLocationEnabled()) {
            if(isPausedAutomatically()) {
                checkMovingAwayFromLastPoint();
            } else if(isRecording()){
                startRecording();
            }
        } else {
            stopRecording();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PreferencesChangedEvent e){
        // Reloads all three preference values, including the persisted stop time, then
        // reschedules.
        loadPreferences();
        scheduler.update(stopTrackingTime);
    }

    @Override
    public void onLocation(Location location) {
        // Raw locations go to the recorder while recording; while automatically paused they only
        // feed the movement check.
        AppLog.debug(TAG, "onLocationUpdatedNotFiltered");
        if(isRecording()) {
            if (recorder != null)
                recorder.onLocationChanged(location);
        } else if(isPausedAutomatically()){
            checkMovingAwayFromLastPoint();
        }
    }

    /**
     * Called by the recorder for each accepted point: the point is stored and appended to points,
     * and the bounds are built from all points or grown to include it. The track is saved, the
     * notification refreshed, and the idle timer restarted, so the timeout counts from the last
     * point.
     */
    @Override
    public void onPointAdded(TrackPoint point) {
        database.getUserDao().insert(point);

        points.add(point.getLatLng());
        BoundingBox bounds = activeTrack.getBounds();
        if(bounds == null)
            activeTrack.setBounds(BoundingBox.fromLatLngs(points));
        else {
            bounds.expandToInclude(point);
        }

        saveTrack(activeTrack);

        // Notification errors are reported but do not stop point processing.
        try {
            if (notifier != null) {
                notifier.updateContent(activeTrack);
                notifier.updateNotification();
            }
        } catch (Exception e) {
            AppLog.reportException(e);
        }

        scheduleIdleCheck();
    }

    // Power manager functionality
    private static PowerManager.WakeLock wakeLock = null;

    /**
     * One lock shared by all instances, created lazily and tagged with the package name plus TAG;
     * stays null when the power service is unavailable.
     */
    protected static synchronized PowerManager.WakeLock getWakeLock(Context ctx) {
        if (wakeLock == null) {
            PowerManager mgr = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            if(mgr != null) {
                wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, ctx.getPackageName()
                        + TAG);
                AppLog.debug(TAG, "newWakeLock");
            }
        }
        return wakeLock;
    }
}
