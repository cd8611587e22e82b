/*
 * Sits between callers and the local Room cache of waypoint comments and user notes, and hands
 * backend traffic to CommentsSynchronizer. Each public method runs its work on a disk or network
 * executor and returns a MediatorLiveData that the worker posts into. Edits change cache rows and
 * set the new, edited or deleted flags. Then, on the main executor, they attach stateSource's
 * upload LiveData and post true when it emits. The volatile syncing flag is set by maybeSyncRoute
 * and cleared when that route sync ends; syncAll and syncRoute skip their work while it is set.
 */
package app.comments;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telrerix.R;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.WaypointBase;
import com.telrerix.internals.model.WaypointCustom;

import app.account.AccountManager;
import app.account.DataManager;
import app.account.StatusResult;
import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import app.dao.CommentDao;
import app.dao.UserNoteDao;
import app.di.AppContainer;
import events.HideProgressEvent;
import events.SyncCompletedEvent;
import events.ShowProgressEvent;
import app.prefs.AppPreferences;
import app.task.TaskStatus;
import app.util.DateParser;
import app.util.NetworkUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.core.DelayedDispatcher;

/***
 * Handle all comment database access and caching.
 */
public class CommentRepository {
    private Context context;
    private AccountManager session;
    private AppPreferences preferences;
    private AppDatabaseManager dataSource;
    private CustomerDataManager stateSource;
    private AppExecutors executors;
    private DelayedDispatcher eventBus;
    /**
     * Written under this object's lock but read without it in syncAllComments and
     * syncRouteComments, which volatile makes visible across the executor threads.
     */
    private volatile boolean syncing;
    private VotesManager votesManager;
    /**
     * Upper bound on comment text length, read once from resources. Every insert and update path
     * truncates text to it before writing.
     */
    private int maxCommentLength;

    public CommentRepository(Context context, AccountManager session, AppDatabaseManager dataSource, AppPreferences preferences, CustomerDataManager stateSource, AppExecutors executors, DelayedDispatcher eventBus) {
        super();
        this.context = context;
        this.session = session;
        this.preferences = preferences;
        this.dataSource = dataSource;
        this.stateSource = stateSource;
        this.executors = executors;
        this.eventBus = eventBus;
        // Taken from the AppContainer singleton rather than passed in, so that container must
        // already be set up when this constructor runs.
        this.votesManager = AppContainer.getInstance().getVotesManager();
        maxCommentLength = this.context.getResources().getInteger(R.integer.commentsMaxLength);
    }
    
    public synchronized boolean isSyncing() {
        return syncing;
    }
    
    /**
     * Returns without work unless auto-update is on, the device is online, no sync or guide load
     * is running and at least 30 days have passed since the last route sync. The caller never
     * learns which check stopped it.
     */
    public synchronized void maybeSyncRoute(final Guide guide) {
        if (!AppContainer.getInstance().getDataManager().isAutoUpdateEnabled())
            return;
        if (!NetworkUtils.isConnected(context))
            return;
        AppContainer app = AppContainer.getInstance();
        DataManager dataMgr = app.getDataManager();
        if (syncing || dataMgr.getGuideLoader().isLoading())
            return;
        // The stored time defaults to 0 when no route sync has happened yet, so the first call
        // passes the age check.
        long lastSync = preferences.getLong("LAST_COMMENTS_UPDATE_TIME", 0L);
        long ageDays = DateParser.daysBetween(lastSync, System.currentTimeMillis());
        // sync again only once 30 days have passed since the last update
        if (30 > ageDays)
            return;
        // Set under the lock before the hand-off, so a second call arriving before the worker
        // starts sees it and returns.
        syncing = true;
        executors.getNetworkIO().execute(() -> {
            performRouteSync(guide);
        });
    }
    
    /**
     * Runs on the network executor. The progress indicator is shown first, and hidden only after
     * the fetch and the timestamp write, followed by a SyncCompletedEvent.
     */
    private void performRouteSync(final Guide guide) {
        eventBus.post(new ShowProgressEvent());
        AppContainer container = AppContainer.getInstance();
        CommentsSynchronizer syncer = container.getCommentsSynchronizer();
        syncer.fetchRouteComments(guide.getTrackFile());
        // Same lock as maybeSyncRoute, so the timestamp and the cleared flag appear together to
        // the next caller.
        synchronized(this) {
            preferences.putLong("LAST_COMMENTS_UPDATE_TIME", System.currentTimeMillis());
            preferences.commit();
            syncing = false;
        }
        eventBus.post(new HideProgressEvent());
        eventBus.post(new SyncCompletedEvent());
    }
    
    /**
     * Push local comment changes to the backend on a network thread.
     * <p>
     * If offline, the result will indicate StatusInternetConnectionError.
     * Otherwise the result completes and a {@link SyncCompletedEvent} is posted on the event bus.
     */
    public LiveData<StatusResult> syncComments() {
        // Offline, the status is posted at once with an internet-connection error and no work is
        // queued.
        final MediatorLiveData<StatusResult> status = new MediatorLiveData<>();
        if (!NetworkUtils.isConnected(context)) {
            status.postValue(new StatusResult(TaskStatus.StatusInternetConnectionError));
            return status;
        }
        else {
            executors.getNetworkIO().execute(() -> {
                performFullSync(status);
            });
        }
        return status;
    }
    
    /**
     * Posts completed once pushLocalChanges returns. pushLocalChanges returns nothing, so
     * per-record failures do not show in the status.
     */
    private void performFullSync(MediatorLiveData<StatusResult> status) {
        AppContainer app = AppContainer.getInstance();
        CommentsSynchronizer synchronizer = app.getCommentsSynchronizer();
        synchronizer.pushLocalChanges();
        status.postValue(StatusResult.ofCompleted());
        eventBus.post(new SyncCompletedEvent());
    }
    
    /**
     * Update the user name stored on the signed-in user's comments, unless a sync
     * or a guide load is running. The result always completes.
     */
    public LiveData<StatusResult> syncAll() {
        final MediatorLiveData<StatusResult> status = new MediatorLiveData<>();
        executors.getDiskIO().execute(() -> {
            syncAllComments(status);
        });
        return status;
    }
    
    /**
     * Skips the rename while a route sync or guide load runs, but posts completed in every case.
     * It is also a no-op for a signed-out user.
     */
    private void syncAllComments(MediatorLiveData<StatusResult> status) {
        DataManager dataMgr = AppContainer.getInstance().getDataManager();
        if (!syncing && !dataMgr.getGuideLoader().isLoading()) {
            if (session.isSignedIn()) {
                dataSource.getRouteMetaDao().updateUserName(session.getUsername(), session.getUserId());
            }
        }
        status.postValue(StatusResult.ofCompleted());
    }
    
    /**
     * Delete all comments for this waypoint
     */
    public void deleteWaypointComments(WaypointCustom waypoint) {
        // Unlike the other methods, this runs on the caller's thread. It removes UserNote rows by
        // the waypoint's global id, not Comment rows.
        UserNoteDao boundsDao = dataSource.getBoundsDao();
        boundsDao.deleteByWaypoint(waypoint.getWaypointGlobalId());
    }
    
    
    
    // -------------- Controller -------------------------------------------------------------------
    
    
    public void storeComment(Comment comment) {
        // Only hands the comment to votesManager.downVote; no cache row is written here.
        votesManager.downVote(comment);
    }
    
    public void removeComment(Comment comment) {
        // Only hands the comment to votesManager.upVote; no cache row is removed here.
        votesManager.upVote(comment);
    }
    
    /***
     * Fetch the latest comments for a waypoint when online and no sync or guide load is running.
     * The result always completes.
     */
    public LiveData<StatusResult> syncRoute(final Guide guide, WaypointBase waypoint) {
        final MediatorLiveData<StatusResult> status = new MediatorLiveData<>();
        executors.getDiskIO().execute(() -> {
            syncRouteComments(guide, waypoint, status);
        });
        return status;
    }
    
    private void syncRouteComments(final Guide guide, final WaypointBase waypoint, final MediatorLiveData<StatusResult> status) {
        DataManager dataMgr = AppContainer.getInstance().getDataManager();
        // Fetches only when online and when neither a route sync nor a guide load is running.
        // Otherwise the cached comments stay as they are.
        if (NetworkUtils.isConnected(context) && !syncing && !dataMgr.getGuideLoader().isLoading()) {
            AppContainer app = AppContainer.getInstance();
            CommentsSynchronizer syncer = app.getCommentsSynchronizer();
            syncer.syncWaypointComments(guide, waypoint);
        }
        // Posted whether or not a fetch ran, so observers cannot tell a skipped sync from a done
        // one.
        status.postValue(StatusResult.ofCompleted());
    }
    
    /**
     * Load comments for waypoint in background. sortType 0 selects the active comments,
     * any other value orders them by score.
     */
    public LiveData<List<Comment>> getComments(WaypointBase waypoint, int sortType) {
        final MediatorLiveData<List<Comment>> comments = new MediatorLiveData<>();
        executors.getDiskIO().execute(() -> {
            loadCommentsForWaypoint(sortType, waypoint, comments);
        });
        return comments;
    }
    
    private void loadCommentsForWaypoint(int sortType, WaypointBase waypoint, MediatorLiveData<List<Comment>> comments) {
        CommentDao commentsDao = dataSource.getRouteMetaDao();
        List<Comment> results;
        // Any nonzero sortType, such as 1 or -1, takes the by-score query; only 0 selects the
        // active comments.
        if (sortType == 0)
            results = commentsDao.getActiveWaypointComments(waypoint.getWaypointGlobalId());
        else
            results = commentsDao.getWaypointCommentsByScore(waypoint.getWaypointGlobalId());
        // make sure never null
        if (null == results)
            results = new ArrayList<>(0);
        // Callers always get a list. When the DAO returns null, an empty list is posted instead.
        comments.postValue(results);
    }
    
    public LiveData<List<UserNote>> getBackendComments(WaypointBase waypoint) {
        final MediatorLiveData<List<UserNote>> results = new MediatorLiveData<>();
        executors.getDiskIO().execute(() -> {
            loadBackendComments(waypoint, results);
        });
        return results;
    }
    
    private void loadBackendComments(WaypointBase waypoint, MediatorLiveData<List<UserNote>> results) {
        UserNoteDao boundsDao = dataSource.getBoundsDao();
        // Scoped to the signed-in user's id as well as the waypoint, so other users' notes are not
        // returned.
        List<UserNote> historyItems = boundsDao.getByWaypoint(session.getUserId(), waypoint.getWaypointGlobalId());
        // always return non-null
        if (null == historyItems)
            historyItems = new ArrayList<>(0);
        results.postValue(historyItems);
    }
    
    
    // -------------- Editors ----------------------------------------------------------------------
    
    
    public LiveData<Boolean> insertComment(Comment comment) {
        final MediatorLiveData<Boolean> status = new MediatorLiveData<>();
        executors.getNetworkIO().execute(() -> {
            insertCommentAndSync(comment, status);
        });
        return status;
    }
    
    /**
     * Runs on the network executor but only writes the cache. The upload itself is started
     * afterwards through stateSource.
     */
    private void insertCommentAndSync(Comment comment, MediatorLiveData<Boolean> status) {
        CommentDao commentDao = dataSource.getRouteMetaDao();
        // Insert comment to cache; isNew flag will mark it to be posted to backend.
        comment.setNew(true);
        // trim the comment text to max length
        comment.setText(StringUtils.truncate(comment.getText(), maxCommentLength));
        // The new row id is copied back so later update or delete calls on this same object hit
        // the inserted row.
        long commentId = commentDao.insertComment(comment);
        comment.setId(commentId);
        // MediatorLiveData.addSource must be called on the main thread, which is why the watch
        // step is posted to the main executor.
        executors.getMainExecutor().execute(() -> {
            watchSyncThenPost(status);
        });
    }
    
    private void watchSyncThenPost(MediatorLiveData<Boolean> status) {
        status.addSource(stateSource.uploadToBackendAsync(), syncActive -> {
            postTrueOnSync(status, syncActive);
        });
    }
    
    /**
     * Ignores syncActive and posts true on every emission of the upload LiveData. Observers can
     * therefore receive true more than once, and never receive false.
     */
    private static void postTrueOnSync(MediatorLiveData<Boolean> status, Boolean syncActive) {
        status.postValue(true);
    }
    
    public LiveData<Boolean> insertBackendComment(UserNote note) {
        final MediatorLiveData<Boolean> status = new MediatorLiveData<>();
        executors.getNetworkIO().execute(() -> {
            insertBackendCommentAndSync(note, status);
        });
        return status;
    }
    
    /**
     * Same sequence as insertCommentAndSync, applied to a UserNote through the bounds DAO.
     */
    private void insertBackendCommentAndSync(UserNote note, MediatorLiveData<Boolean> status) {
        UserNoteDao boundsDao = dataSource.getBoundsDao();
        note.setNew(true);
        // trim the comment text to max length
        note.setText(StringUtils.truncate(note.getText(), maxCommentLength));
        // Insert comment to cache; isNew flag will mark it to be posted to backend
        long commentId = boundsDao.insert(note);
        // Copies the generated row id back so a following update or delete targets this row.
        note.setId(commentId);
        executors.getMainExecutor().execute(() -> {
            watchUpdateThenPost(status);
        });
    }
    
    private void watchUpdateThenPost(MediatorLiveData<Boolean> status) {
        status.addSource(stateSource.uploadToBackendAsync(), syncActive -> {
            postTrueOnUpdate(status, syncActive);
        });
    }
    
    private static void postTrueOnUpdate(MediatorLiveData<Boolean> status, Boolean syncActive) {
        status.postValue(true);
    }
    
    // -------------- Updates ----------------------------------------------------------------------
    
    
    public LiveData<Boolean> updateComment(Comment comment) {
        final MediatorLiveData<Boolean> status = new MediatorLiveData<>();
        executors.getNetworkIO().execute(() -> {
            updateCommentAndSync(comment, status);
        });
        return status;
    }
    
    /**
     * Cache-only write on the network executor, followed by the same upload watch as an insert.
     */
    private void updateCommentAndSync(Comment comment, MediatorLiveData<Boolean> status) {
        CommentDao commentDao = dataSource.getRouteMetaDao();
        // A record still flagged new keeps only that flag. pushLocalChanges sends an edited record
        // as an update, so marking a never-uploaded record edited would send an update for an
        // object the backend lacks.
        if (!comment.isNew())
            comment.setEdited(true);
        // trim the comment text to max length
        comment.setText(StringUtils.truncate(comment.getText(), maxCommentLength));
        commentDao.updateComment(comment);
        executors.getMainExecutor().execute(() -> {
            watchDeleteThenPost(status);
        });
    }
    
    private void watchDeleteThenPost(MediatorLiveData<Boolean> status) {
        status.addSource(stateSource.uploadToBackendAsync(), syncActive -> {
            postTrueOnDelete(status, syncActive);
        });
    }
    
    private static void postTrueOnDelete(MediatorLiveData<Boolean> status, Boolean syncActive) {
        status.postValue(true);
    }
    
    public LiveData<Boolean> updateBackendComment(UserNote note) {
        final MediatorLiveData<Boolean> status = new MediatorLiveData<>();
        executors.getNetworkIO().execute(() -> {
            updateBackendCommentAndSync(note, status);
        });
        return status;
    }
    
    private void updateBackendCommentAndSync(UserNote note, MediatorLiveData<Boolean> status) {
        // Same flag rule as updateCommentAndSync: only a record already on the backend is marked
        // edited.
        UserNoteDao boundsDao = dataSource.getBoundsDao();
        // in case this was just inserted and not yet sync'd, then nothing is changed.
        if (!note.isNew())
            note.setEdited(true);
        // trim the comment text to max length
        note.setText(StringUtils.truncate(note.getText(), maxCommentLength));
        boundsDao.update(note);
        executors.getMainExecutor().execute(() -> {
            watchVoteThenPost(status);
        });
    }
    
    private void watchVoteThenPost(MediatorLiveData<Boolean> status) {
        status.addSource(stateSource.uploadToBackendAsync(), syncActive -> {
            postTrueOnVote(status, syncActive);
        });
    }
    
    private static void postTrueOnVote(MediatorLiveData<Boolean> status, Boolean syncActive) {
        status.postValue(true);
    }
    
    
    // -------------- Delete -----------------------------------------------------------------------
    
    
    public LiveData<Boolean> saveComment(Comment comment) {
        final MediatorLiveData<Boolean> status = new MediatorLiveData<>();
        executors.getNetworkIO().execute(() -> {
            applyCommentSave(comment, status);
        });
        return status;
    }
    
    /**
     * Removes the comment rather than saving it. For example, a comment written offline and never
     * pushed has isNew true, so its row is deleted outright. A pushed one is kept with isDeleted
     * true, so pushLocalChanges can delete it on the backend and then locally.
     */
    private void applyCommentSave(Comment comment, MediatorLiveData<Boolean> status) {
        CommentDao commentDao = dataSource.getRouteMetaDao();
        if (comment.isNew())
            commentDao.deleteComment(comment);
        else {
            comment.setDeleted(true);
            commentDao.updateComment(comment);
        }
        executors.getMainExecutor().execute(() -> {
            watchSaveThenPost(status);
        });
    }
    
    private void watchSaveThenPost(MediatorLiveData<Boolean> status) {
        status.addSource(stateSource.uploadToBackendAsync(), syncActive -> {
            postTrueOnSave(status, syncActive);
        });
    }
    
    private static void postTrueOnSave(MediatorLiveData<Boolean> status, Boolean syncActive) {
        status.postValue(true);
    }
    
    public LiveData<Boolean> saveBackendComment(UserNote note) {
        final MediatorLiveData<Boolean> status = new MediatorLiveData<>();
        executors.getNetworkIO().execute(() -> {
            applyBackendCommentSave(note, status);
        });
        return status;
    }
    
    /**
     * Same rule for a UserNote. A note still flagged new is dropped from the bounds table;
     * otherwise it is kept, flagged deleted, until an upload handles it.
     */
    private void applyBackendCommentSave(UserNote note, MediatorLiveData<Boolean> status) {
        UserNoteDao boundsDao = dataSource.getBoundsDao();
        if (note.isNew())
            boundsDao.delete(note);
        else {
            note.setDeleted(true);
            boundsDao.update(note);
        }
        executors.getMainExecutor().execute(() -> {
            watchRemoveThenPost(status);
        });
    }
    
    private void watchRemoveThenPost(MediatorLiveData<Boolean> status) {
        status.addSource(stateSource.uploadToBackendAsync(), syncActive -> {
            postTrueOnRemove(status, syncActive);
        });
    }
    
    private static void postTrueOnRemove(MediatorLiveData<Boolean> status, Boolean syncActive) {
        status.postValue(true);
    }
}
