/*
 * Synchronizes the user's private notes. downloadNotes replaces the local note table with the
 * backend copies while keeping unsynced local changes, and uploadNotes pushes pending local notes
 * and resets their flags. CustomerDataManager creates an instance for each use with the account
 * and database, and the event bus comes from the container. Both methods make blocking network
 * calls, so they run off the main thread.
 */
package app.comments;

import androidx.annotation.WorkerThread;

import app.account.AccountManager;
import app.account.StatusResult;
import app.convert.AppDatabaseManager;
import app.core.DelayedDispatcher;
import app.dao.UserNoteDao;
import app.dao.WaypointCustomDao;
import app.dao.WaypointDao;
import app.di.AppContainer;
import events.SyncCompletedEvent;
import app.task.TaskStatus;

import com.telrerix.internals.backend.BackendHelper;
import com.telrerix.internals.backend.CommentBackend;
import com.telrerix.internals.backend.ValueResult;
import com.telrerix.internals.model.WaypointBase;

import com.parse.ParseException;
import com.parse.ParseObject;

import logging.AppLog;

import java.util.List;

@WorkerThread
public class NoteSync {
    private AccountManager sessionManager;
    private AppDatabaseManager database;
    private DelayedDispatcher eventBus;

    NoteSync(AccountManager accountManager, AppDatabaseManager app) {
        this.sessionManager = accountManager;
        this.database = app;
        eventBus = AppContainer.getInstance().getEventBus();
    }

    /**
     * A backend failure is returned as an error with code 1032 before the database is touched.
     * Unsynced local notes are read first, then a single transaction clears the table, inserts
     * each backend note whose waypoint exists in either waypoint table, and reapplies the local
     * changes. The result's data is true if any note was inserted or reapplied. Any exception
     * returns code 1032, and endTransaction without the success mark rolls back the clear.
     */
    StatusResult downloadNotes() {
        ValueResult<List<ParseObject>> result = CommentBackend.getPrivateComments(sessionManager);

        if (!result.isSuccess()) return BackendHelper.fromBackendError(result, 1032);

        WaypointDao waypointDao = database.getPointDao();
        UserNoteDao noteDao = database.getBoundsDao();
        WaypointCustomDao customWaypointDao = database.getNodeDao();

        List<UserNote> localNotes;
        boolean waypointChanged = false;

        // This must happen before noteDao.clear(); otherwise local edits that were never uploaded
        // would be lost.
        localNotes = noteDao.getUnsyncedNotes(sessionManager.getUserId());

        try {
            database.getDatabase().beginTransaction();

            noteDao.clear();
            for (ParseObject src : result.getValue()) {
                // The try sits inside the loop, so a note that fails to build (for example, when
                // fetching its user fails) is skipped and the rest are still inserted.
                try {
                    String waypointId = src.getString("waypointID");
                    WaypointBase point = waypointDao.getByWaypointGlobId(waypointId);
                    if (point == null) {
                        point = customWaypointDao.getByWaypointGlobId(waypointId);
                        // A note whose waypoint is in neither the regular nor the custom table is
                        // dropped without setting waypointChanged.
                        if (point == null) continue;
                    }

                    UserNote note = new UserNote(point, src);
                    noteDao.insert(note);
                    waypointChanged = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (localNotes != null) {
                for (UserNote note : localNotes) {
                    // A deleted local note removes its matching row, and an edited or new one
                    // replaces it. A note with no pending flag hits continue and does not set
                    // waypointChanged.
                    UserNote existing = noteDao.findByObjectOrDate(note.getObjectId(), note.getUserId(), note.getDateWritten());
                    if (existing != null && note.isDeleted()) {
                        noteDao.delete(existing);
                    } else if (note.isEdited() || note.isNew()) {
                        if (existing != null) noteDao.delete(existing);
                        noteDao.insert(note);
                    } else {
                        continue;
                    }
                    waypointChanged = true;
                }
            }

            // The timestamp is set only after every insert in the transaction has succeeded.
            sessionManager.getUserProfile().setNotesLastUpdate(System.currentTimeMillis());
            sessionManager.getUserProfile().save();

            database.getDatabase().setTransactionSuccessful();
            return StatusResult.ofCompleted().setData(waypointChanged);
        } catch (Exception e) {
            return new StatusResult(TaskStatus.StatusUnknownError, 1032, e.getMessage());
        } finally {
            database.getDatabase().endTransaction();
        }
    }

    /**
     * Returns without posting an event when nothing is pending. A new note is saved only when
     * findPrivateComments returns null, so a copy already on the backend is not duplicated.
     * OBJECT_NOT_FOUND drops a locally deleted note; any other error is reported, and the note
     * keeps its flags for the next upload.
     */
    public void uploadNotes() {
        UserNoteDao noteDao = database.getBoundsDao();
        List<UserNote> unsyncedNotes = noteDao.getUnsyncedNotes(sessionManager.getUserId());
        if (null == unsyncedNotes || unsyncedNotes.size() == 0) return;


        for (UserNote note : unsyncedNotes) {
            try {
                if (note.isDeleted()) {
                    CommentBackend.deletePrivateComment(note);
                    noteDao.delete(note);
                    continue;
                }

                if (note.isEdited()) {
                    CommentBackend.updatePrivateComment(note);
                } else if (note.isNew()) {
                    List<ParseObject> parseCom = CommentBackend.findPrivateComments(note, sessionManager);
                    if (parseCom == null) {
                        CommentBackend.savePrivateComment(note, sessionManager);
                    }
                }

                note.resetFlags();
                noteDao.update(note);

            } catch (ParseException parseExcept) {
                if (parseExcept.getCode() == ParseException.OBJECT_NOT_FOUND) {
                    if (note.isDeleted()) {
                        noteDao.delete(note);
                    }
                } else {
                    AppLog.reportException(parseExcept);
                }
            }
        }
        // Posted after every pending note has been tried, including any that failed.
        eventBus.post(new SyncCompletedEvent());
    }
}
