package app.comments;

import androidx.annotation.WorkerThread;
import androidx.room.RoomDatabase;

import app.account.AccountManager;
import app.account.StatusResult;
import app.convert.AppDatabaseManager;
import app.core.DelayedDispatcher;
import app.dao.CommentDao;
import app.di.AppContainer;
import events.SyncCompletedEvent;

import com.telrerix.internals.backend.BackendHelper;
import com.telrerix.internals.backend.CommentBackend;
import com.telrerix.internals.backend.RouteResult;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.internals.model.WaypointBase;

import com.parse.ParseException;

import logging.AppLog;

import java.util.Calendar;
import java.util.List;

/**
 * Synchronize comment records with backend.
 */
@WorkerThread
public class CommentsSynchronizer {
    private AccountManager user;
    private AppDatabaseManager repository;
    private DelayedDispatcher syncApi;
    
    public CommentsSynchronizer(AccountManager user, AppDatabaseManager repository) {
        this.user = user;
        this.repository = repository;
        syncApi = AppContainer.getInstance().getEventBus();
    }
    
    /**
     * Expects a synchronized method.
     */
    private void saveComments(List<Comment> comments) {
        if (null == comments || 0 == comments.size())
            return;
        RoomDatabase db = repository.getDatabase();
        CommentDao commentDao = repository.getRouteMetaDao();
        // insert or update each row, committing a transaction every 1000 rows
        try {
            for (int i = 0; i < comments.size(); i++) {
                // Commits every 1000 rows. For example, 2500 rows are written in three
                // transactions: 0 to 999, 1000 to 1999, and 2000 to 2499.
                if (0 == (i % 1000)) {
                    if (i > 0) {
                        db.setTransactionSuccessful();
                        db.endTransaction();
                    }
                    db.beginTransaction();
                }
                Comment comment = comments.get(i);
                CommentBase existing = commentDao.getByObjectId(comment.getObjectId());
                if (null != existing) {
                    comment.setId(existing.getId());
                    commentDao.updateComment(comment);
                }
                else {
                    commentDao.insertComment(comment);
                }
            }
        }
        finally {
            // finish transaction
            if (db.inTransaction()) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
    }
    
    /**
     * Expects a synchronized method.
     */
    private void deleteInTransaction(List<String> notesToDelete) {
        // if any to delete, then setup the transaction
        if (0 < notesToDelete.size()) {
            CommentDao commentDao = repository.getRouteMetaDao();
            repository.getDatabase().runInTransaction(() -> {
                deleteCommentsByIds(notesToDelete, commentDao);
            });
        }
    }
    
    private static void deleteCommentsByIds(List<String> notesToDelete, CommentDao commentDao) {
        for (String id : notesToDelete) {
            commentDao.deleteByObjectId(id);
        }
    }
    
    /***
     * Fetch all comments for the given route from the backend and apply to cache.
     */
    @WorkerThread
    public StatusResult fetchRouteComments(TrailGuideRoute route) {
        AppLog.debug("CommentsSynchronizer", "updateRouteComments(): guideId=" + route.getGuideId());
        boolean changed = false;
        // load all of this route's comments into this holder
        RouteResult comments = CommentBackend.getRouteComments(route);
        if (!comments.isSuccess()) {
            // On failure the cache and the route's sync time are left unchanged.
            return BackendHelper.fromBackendError(comments, 1034);
        }
        // Uses the same monitor as syncWaypointComments, so writes to the cache from the two paths
        // never interleave.
        synchronized (this) {
            // delete comments removed on the backend
            deleteInTransaction(comments.primaryTrails);
            saveComments(comments.guides);
            updateSyncTime(route, comments.guides);
            if (0 < comments.guides.size() || 0 < comments.primaryTrails.size()) {
                changed = true;
            }
            // Post results so that any active viewers will see the changes.
            if (changed) {
                syncApi.post(new SyncCompletedEvent());
            }
            return StatusResult.ofCompletedWith(changed);
        }
    }
    
    
    private void updateSyncTime(TrailGuideRoute route,List<Comment> comments) {
        AppLog.debug("CommentsSynchronizer", "postUpdate");
        if (null == comments || 0 == comments.size())
            return;
        long latest = 0;
        for (Comment comment : comments) {
            // Every saved comment must have updatedAt set, because it is dereferenced without a
            // null check.
            if (latest < comment.getUpdatedAt().getTime()) {
                latest = comment.getUpdatedAt().getTime();
            }
        }
        // do not break if comments time is not set
        if (0 == latest) {
            // if nothing to count back, then use date = one day ago
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -1);
            latest = calendar.getTimeInMillis();
        }
        route.setCommentLastUpdate(latest);
        route.saveToDatabase();
    }
    
    /***
     * Fetch the comments for the given waypoint that changed since the latest cached
     * comment of another user, and apply them to the cache.
     */
    @WorkerThread
    void syncWaypointComments(Guide guide, WaypointBase waypoint) {
        CommentDao commentDao = repository.getRouteMetaDao();
        List<Comment> comments;
        // Stays 0 when the waypoint has no cached comments, or none from another user with a date.
        // The backend is then queried with 0.
        long lastUpdate = 0;
        synchronized(this) {
            comments = commentDao.getByWaypointId(waypoint.getWaypointGlobalId());
            if (0 < comments.size()) {
                lastUpdate = latestCommentTime(guide, comments);
            }
        }
        // The network call runs outside the lock, so other cache work is not blocked during the
        // request.
        RouteResult updatedComments = CommentBackend.getWaypointComments(waypoint, lastUpdate);
        if (!updatedComments.isSuccess()) {
            return;
        }
        // save result
        synchronized(this) {
            deleteInTransaction(updatedComments.primaryTrails);
            saveComments(updatedComments.guides);
        }
    }
    
    private long latestCommentTime(Guide guide, List<Comment> localComments) {
        long time = 0;
        String userId = user.getUserId();
        for (CommentBase localComment : localComments) {
            // Skips comments with no user and comments by the signed-in user. Only other users'
            // comments set the time.
            if (null == localComment.getUserId() || localComment.getUserId().equals(userId))
                continue;
            if (null != localComment.getUpdatedAt()
                    && time < localComment.getUpdatedAt().getTime()) {
                time = localComment.getUpdatedAt().getTime();
            }
        }
        return time;
    }
    
    /***
     * Find all cached records with local changes that need to be pushed to backend,
     * and update that backend.
     */
    @WorkerThread
    void pushLocalChanges() {
        CommentDao commentDao = repository.getRouteMetaDao();
        // An empty or null result returns before any event is posted.
        List<Comment> notes = commentDao.getUnsyncedComments(user.getUserId());
        if (null == notes || 0 == notes.size())
            return;
        for (int i = 0; i < notes.size(); i++) {
            Comment note = notes.get(i);
            try {
                if (note.isDeleted()) {
                    CommentBackend.deleteWaypointComment(note);
                    commentDao.deleteComment(note);
                }
                else {
                    // Edited takes precedence over new. A comment that was never pushed is sent
                    // only through saveWaypointComment.
                    if (note.isEdited()) {
                        CommentBackend.updateWaypointComment(note);
                    }
                    else if (note.isNew() &&
                            !CommentBackend.waypointCommentExists(note)) {
                        CommentBackend.saveWaypointComment(note, user);
                    }
                    // Reached only when the backend call did not throw. On failure the flags stay
                    // set, so the row is retried on the next push.
                    note.resetFlags();
                    commentDao.updateComment(note);
                }
            }
            catch (ParseException ex) {
                if (ex.getCode() == ParseException.OBJECT_NOT_FOUND) {
                    // A new comment whose backend check fails this way keeps its row and flags.
                    if (note.isDeleted() || note.isEdited()) {
                        // the backend object is gone, so drop the local record
                        commentDao.deleteComment(note);
                    }
                }
                else {
                    // Other errors are logged, and the loop moves on to the next row.
                    AppLog.reportException(ex);
                }
            }
        }
        // Post results so that any active viewers will see the changes.
        syncApi.post(new SyncCompletedEvent());
    }
}
