/*
 * Keeps the user's comment votes in a local table, applies each vote change to the comment's score
 * locally, uploads pending votes and caches score information per comment. loadVotes merges
 * backend votes, setVote records a local change and schedules an upload, and uploadVotes pushes
 * pending votes; each of them invalidates the affected cache entries. The instance lock guards the
 * cache and the upload flags.
 */
package app.comments;

import android.content.Context;

import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.room.RoomDatabase;

import app.account.AccountManager;
import app.account.StatusResult;
import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import app.core.DelayedDispatcher;
import app.dao.CommentDao;
import app.dao.UserVoteDao;
import app.di.AppContainer;
import events.SyncCompletedEvent;
import app.util.NetworkUtils;

import com.telrerix.internals.backend.BackendHelper;
import com.telrerix.internals.backend.ValueResult;
import com.telrerix.internals.backend.VoteBackendAdapter;
import com.telrerix.internals.model.UserVote;

import com.parse.ParseException;

import logging.AppLog;

import java.util.HashMap;
import java.util.List;

/**
 * Loads, stores and uploads the user's votes on comments.
 */
@WorkerThread
public class VotesManager {
    private Context context;
    private AccountManager sessionManager;
    private AppDatabaseManager database;
    private AppExecutors appExecutors;
    private DelayedDispatcher eventBus;

    /**
     * Set and cleared only under the lock in uploadVotes. At most one upload runs at a time, and
     * calls that overlap it are merged into one rerun.
     */
    private volatile boolean uploadInProgress;
    /**
     * Set by a call that arrives while an upload is running, and cleared when a new upload starts;
     * the running upload reads it when finished and queues one more pass.
     */
    private volatile boolean uploadPending;

    /**
     * Keyed by comment object id and created lazily by getCommentScore. An entry is dropped when
     * its comment's vote changes or uploads, and the whole map is cleared when newer backend votes
     * arrive.
     */
    private HashMap<String, ScoreInfo> scoreCache;


    public VotesManager() {
        context = AppContainer.getInstance().getContext();
        sessionManager = AppContainer.getInstance().getAccountManager();
        database = AppContainer.getInstance().getDatabaseManager();
        appExecutors = AppContainer.getInstance().getAppExecutors();
        eventBus = AppContainer.getInstance().getEventBus();
    }

    /**
     * score is the comment's score when cached, userVote is the user's non-deleted vote value (0
     * when none), and needSync reports whether that vote is still pending.
     */
    public class ScoreInfo {
        public int score;
        public int userVote;
        public boolean needSync;
    }

    /**
     * Aborted when signed out; a backend failure maps to error code 1038.
     */
    public StatusResult loadVotes() {
        if (!sessionManager.isSignedIn()) {
            return StatusResult.ofAborted();
        }

        ValueResult<List<UserVote>> result = VoteBackendAdapter.getUserVotes(sessionManager.getUserProfile());
        if (!result.isSuccess())
            return BackendHelper.fromBackendError(result, 1038);

        List<UserVote> votes = result.getValue();

        // Saving and the last-sync update run under the instance lock, so getCommentScore cannot
        // read the cache in between.
        synchronized (this) {
            saveVotes(votes);
            updateVotesLastSync(votes);
        }

        // The completed result's data is true only when the backend returned at least one vote.
        return StatusResult.ofCompletedWith(votes.size() > 0);
    }

    public LiveData<StatusResult> loadVotesAsync() {
        MediatorLiveData<StatusResult> result = new MediatorLiveData<>();

        appExecutors.getNetworkIO().execute(() -> loadVotesTask(result));

        return result;
    }

    private void loadVotesTask(MediatorLiveData<StatusResult> result) {
        StatusResult local = loadVotes();

        result.postValue(local);
    }

    /**
     * Writes in batches of 1000 rows per transaction: 2500 votes commit as 0 to 999, 1000 to 1999
     * and 2000 to 2499. Existing rows are updated with the local id copied in, or removed when the
     * backend marks them deleted, and deleted votes never get inserted. The finally block marks
     * any open batch successful before ending it.
     */
    private void saveVotes(List<UserVote> votes) {
        if (votes == null || votes.size() == 0) return;

        RoomDatabase db = database.getDatabase();
        UserVoteDao voteDao = database.getPhotoDao();

        UserVote existing;
        int i = 0;

        try {
            while (i < votes.size()) {
                if (i % 1000 == 0) {
                    if (i > 0) {
                        db.setTransactionSuccessful();
                        db.endTransaction();
                    }
                    db.beginTransaction();
                }

                UserVote vote = votes.get(i);

                existing = voteDao.findByGlobalId(vote.getObjectId());

                if (existing != null) {
                    if (vote.isDeleted()) {
                        voteDao.delete(existing);
                    } else {
                        vote.setId(existing.getId());
                        voteDao.update(vote);
                    }
                } else {
                    if (!vote.isDeleted()) voteDao.insert(vote);
                }
                i++;
            }
        } finally {
            if (db.inTransaction()) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
    }

    public void upVote(Comment point) {
        setVote(point, 1);
    }

    public void downVote(Comment point) {
        setVote(point, -1);
    }

    /**
     * Pressing the same active vote again toggles it off: a synced vote is marked deleted for the
     * next upload, an unsynced one is deleted at once, and the score drops by its value (5 with an
     * upvote becomes 4). Switching votes adds the new value minus the previous one (5 with an
     * upvote, then a downvote, gives 5 - 1 - 1 = 3). A deleted vote counts as 0. A new vote adds
     * its value.
     */
    private void setVote(Comment comment, int vote) {
        AppLog.debug("VotesManager", "setVote(" + vote + ")");

        if (!sessionManager.isSignedIn()) {
            AppLog.debug("VotesManager", "!isSignedIn(), exit)");
            return;
        }

        UserVoteDao voteDao = database.getPhotoDao();
        CommentDao routeMetaDao = database.getRouteMetaDao();

        UserVote userVote = voteDao.findByTarget(sessionManager.getUserId(), 1, comment.getObjectId());
        if (userVote != null) {
            if (userVote.getValue() == vote && !userVote.isDeleted()) {
                if (userVote.getObjectId() != null) {
                    userVote.setDeleted(true); // Delete on next sync with backend
                    voteDao.update(userVote);
                } else {
                    voteDao.delete(userVote);
                }
                comment.setScore(comment.getScore() - userVote.getValue());
                routeMetaDao.updateComment(comment);
            } else {
                int previousVote = userVote.isDeleted() ? 0 : userVote.getValue();
                userVote.setValue(vote);
                userVote.clearSyncState();
                // The vote is marked edited only when the new value differs from the last synced
                // value, so switching back to the original leaves it unedited.
                if (userVote.getOrigValue() != vote) {
                    userVote.setEdited(true);
                }
                voteDao.update(userVote);
                comment.setScore(comment.getScore() + vote - previousVote);
                routeMetaDao.updateComment(comment);
            }
        } else {
            userVote = new UserVote();
            userVote.setUserId(sessionManager.getUserId());
            userVote.setTargetType(UserVote.TYPE_COMMENT);
            userVote.setTargetId(comment.getObjectId());
            userVote.setValue(vote);
            userVote.setNew(true);

            voteDao.insert(userVote);
            comment.setScore(comment.getScore() + userVote.getValue());
            routeMetaDao.updateComment(comment);
        }

        // Only this comment's entry is removed, so the next getCommentScore call rebuilds it from
        // the updated rows.
        synchronized (this) {
            if (scoreCache != null) scoreCache.remove(comment.getObjectId());
        }

        // The upload is posted to the main handler with a 50 ms delay and then handed to the
        // network executor, so the blocking upload never runs on the main thread.
        appExecutors.getMainHandler().postDelayed(
                () -> appExecutors.getNetworkIO().execute(this::uploadVotes), 50);
    }

    /**
     * Takes the newest updatedAt; for times 100, 300 and 200 it is 300. The profile is saved and
     * the cache cleared only when that value is newer than the stored one.
     */
    private void updateVotesLastSync(List<UserVote> votes) {
        if (votes == null) return;

        long lastSync = 0;

        for (UserVote vote : votes) {
            if (lastSync < vote.getUpdatedAt().getTime()) {
                lastSync = vote.getUpdatedAt().getTime();
            }
        }

        if (lastSync > sessionManager.getUserProfile().getVotesLastUpdate()) {
            sessionManager.getUserProfile().setVotesLastUpdate(lastSync);
            sessionManager.getUserProfile().save();
            if (scoreCache != null) scoreCache.clear();
        }
    }

    /**
     * When signed out, a fresh ScoreInfo holding only the score is returned and is not cached. A
     * cached entry is reused only while its score still equals the comment's current score, so a
     * changed score forces a new lookup. userVote stays 0 when the vote is deleted or missing.
     */
    public synchronized ScoreInfo getCommentScore(Comment comment) {
        ScoreInfo scoreInfo;
        if (!sessionManager.isSignedIn()) {
            scoreInfo = new ScoreInfo();
            scoreInfo.score = comment.getScore();
            return scoreInfo;
        }

        if (scoreCache == null)
            scoreCache = new HashMap<String, ScoreInfo>();

        scoreInfo = scoreCache.get(comment.getObjectId());
        if (scoreInfo != null && scoreInfo.score == comment.getScore()) {
            AppLog.debug("VotesManager", "getCommentScore(): scoreInfo.score=" + scoreInfo.score);
            return scoreInfo;
        }

        UserVoteDao userVoteDao = database.getPhotoDao();
        UserVote userVote = userVoteDao.findByTarget(sessionManager.getUserId(),
                UserVote.TYPE_COMMENT, comment.getObjectId());

        if (userVote != null) {
            scoreInfo = new ScoreInfo();
            scoreInfo.score = comment.getScore();
            scoreInfo.needSync = userVote.needSync();
            if (!userVote.isDeleted()) {
                scoreInfo.userVote = userVote.getValue();
            }
            scoreCache.put(comment.getObjectId(), scoreInfo);

            AppLog.debug("VotesManager", "getCommentScore(): userVote != null, info.score=" + scoreInfo.score);
        } else {
            scoreInfo = new ScoreInfo();
            scoreInfo.score = comment.getScore();
            AppLog.debug("VotesManager", "getCommentScore(): userVote == null, info.score=" + scoreInfo.score);
            scoreCache.put(comment.getObjectId(), scoreInfo);
        }

        return scoreInfo;
    }

    public boolean hasVotes() {
        UserVoteDao voteDao = database.getPhotoDao();

        return voteDao.findIdByUserId(sessionManager.getUserId()) != null;
    }

    public void clearScoreCache() {
        if (scoreCache != null) scoreCache.clear();
    }

    /**
     * Network and empty-list checks happen before the lock, so a call with nothing pending touches
     * no flags and posts no event. Only one upload runs at a time; an overlapping call just sets
     * uploadPending.
     */
    public void uploadVotes() {
        if (!NetworkUtils.isConnected(context)) return;

        AppLog.debug("VotesManager", "uploadVotes()");

        UserVoteDao voteDao = database.getPhotoDao();
        List<UserVote> unsyncedVotes = voteDao.findPendingByUserId(sessionManager.getUserId());

        if (unsyncedVotes == null || unsyncedVotes.size() == 0) {
            AppLog.debug("VotesManager", "uploadVotes(): unsyncedVotes.size() == 0");
            return;
        }

        synchronized (this) {
            if (uploadInProgress) {
                AppLog.debug("VotesManager", "uploadVotes(): isUploadingInProgress = true, exit");
                uploadPending = true;
                return;
            } else {
                uploadInProgress = true;
                uploadPending = false;
            }
        }

        for (UserVote vote : unsyncedVotes) {
            try {
                if (vote.isDeleted()) {
                    VoteBackendAdapter.deleteVote(vote);
                    voteDao.delete(vote);
                    continue;
                }

                // The backend is called only when the value differs from the last synced one. A
                // new vote takes its object id from the reply, and every sent vote takes updatedAt
                // from it. A vote toggled back to its original value only has its flags cleared.
                if (vote.getOrigValue() != vote.getValue()) {
                    ValueResult<UserVote> result = VoteBackendAdapter.addVote(vote);
                    if (vote.isNew()) {
                        vote.setObjectId(result.getValue().getObjectId());
                    }
                    vote.setUpdatedAt(result.getValue().getUpdatedAt());
                }

                vote.setOrigValue(vote.getValue());
                vote.clearSyncState();

                voteDao.update(vote);
            } catch (ParseException parseExcept) {
                if (parseExcept.getCode() == ParseException.OBJECT_NOT_FOUND) {
                    if (vote.isDeleted()) voteDao.delete(vote);
                } else {
                    AppLog.printException(parseExcept);
                }
            }
        }

        // Cache entries for every attempted vote are dropped. When a call arrived during this
        // upload, a rerun is queued and this run returns without an event, leaving
        // SyncCompletedEvent to the rerun.
        synchronized (this) {
            if (scoreCache != null) {
                for (UserVote vote : unsyncedVotes) {
                    scoreCache.remove(vote.getTargetId());
                }
            }
            uploadInProgress = false;
            if (uploadPending) {
                appExecutors.getNetworkIO().execute(this::uploadVotes);
                return;
            }
        }
        eventBus.post(new SyncCompletedEvent());
    }
}
