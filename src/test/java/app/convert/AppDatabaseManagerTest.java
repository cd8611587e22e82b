/*
 * Checks the rules of the app database through its DAOs. Each test gets a new AppDatabaseManager
 * on the application context in open() and its database is closed in close(), so every test starts
 * from the manager's own setup. Rows are written through DAO insert or update and read back
 * through the DAO queries. The migration test edits the open file with raw SQL to the version-25
 * shape, sets version 25, closes it and builds a new manager, so reopening the file runs the
 * upgrade; close() then closes that new manager.
 */
package app.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.PurchaseRecord;
import com.telrerix.internals.model.UserVote;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import app.comments.Comment;
import app.comments.UserNote;
import app.core.AppExecutors;
import app.download.Download;
import app.track.RecordedTrack;
import app.track.TrackPoint;

/**
 * The rules of the app's database as AppDatabaseManager opens it: what counts as unsynced, one
 * vote per user, hidden deleted notes, active downloads, unsent purchases, track-point order, and
 * the last schema step on a file left at version 25.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseManagerTest {
    /**
     * The application context, kept so the migration test can reopen the same file.
     */
    private Context context;
    private AppDatabaseManager manager;

    @Before
    public void open() {
        context = RuntimeEnvironment.getApplication();
        // Replaced in the migration test; close() always closes whichever manager is current.
        manager = new AppDatabaseManager(context, new AppExecutors());
    }

    @After
    public void close() {
        manager.getDatabase().close();
    }

    @Test
    public void commentsVotesAndNotesKeepTheirSyncState() {
        Comment comment = new Comment();
        comment.setObjectId("c1");
        comment.setUserId("u1");
        comment.setWaypointId("w1");
        comment.setText("Water here");
        comment.setNew(true);
        // The insert returns the row id; it is stored on the comment so the later update hits the
        // same row and the unsynced lookup can be compared with it.
        comment.setId(manager.getRouteMetaDao().insertComment(comment));
        // A comment marked new counts as unsynced for its user.
        assertEquals(comment.getId(), manager.getRouteMetaDao().findFirstUnsyncedId("u1"));

        // Clearing the new flag and updating makes the user have no unsynced comment.
        comment.setNew(false);
        manager.getRouteMetaDao().updateComment(comment);
        assertNull(manager.getRouteMetaDao().findFirstUnsyncedId("u1"));

        UserVote vote = new UserVote();
        vote.setUserId("u1");
        vote.setTargetId("c1");
        vote.setTargetType(UserVote.TYPE_COMMENT);
        vote.setValue(1);
        manager.getPhotoDao().insert(vote);
        UserVote twice = new UserVote();
        twice.setUserId("u1");
        twice.setTargetId("c1");
        twice.setTargetType(UserVote.TYPE_COMMENT);
        // A second vote with the same user, target "c1" and type must fail with a constraint
        // error, even without a value set.
        try {
            manager.getPhotoDao().insert(twice);
            fail("one vote per user and target");
        } catch (SQLiteConstraintException expected) {
        }

        UserNote note = new UserNote();
        note.setUserId("u1");
        note.setWaypointId("w1");
        note.setText("Camp");
        note.setId(manager.getBoundsDao().insert(note));
        assertEquals(1, manager.getBoundsDao().getByWaypoint("u1", "w1").size());
        // A note marked deleted disappears from getByWaypoint yet is still reported as pending for
        // the user.
        note.setDeleted(true);
        manager.getBoundsDao().update(note);
        assertTrue(manager.getBoundsDao().getByWaypoint("u1", "w1").isEmpty());
        assertEquals(note.getId(), manager.getBoundsDao().findPendingId("u1"));
    }

    @Test
    public void trackPointsComeBackInTimeOrder() {
        RecordedTrack track = new RecordedTrack();
        track.setUserId("u1");
        long trackId = manager.getNoteDao().insert(track);

        // Points are inserted out of time order, 200 then 100, so the query must sort them.
        manager.getUserDao().insert(new TrackPoint(trackId, 1, 2, 3, 4, 5, 200L));
        manager.getUserDao().insert(new TrackPoint(trackId, 1.5, 2.5, 3, 4, 5, 100L));
        List<TrackPoint> points = manager.getUserDao().getByTrackId(trackId);
        assertEquals(100L, points.get(0).getTime());
        assertEquals(200L, points.get(1).getTime());
    }

    @Test
    public void onlyRunningDownloadsAreActive() {
        Guide guide = new Guide();
        guide.setGuideId("g1");
        Download running = new Download(guide, "map", 100, true);
        // Only this download gets status 1; the second keeps its constructor status.
        running.setStatus(1);
        manager.getStatsDao().insert(running);
        Download idle = new Download(guide, "photos", 50, true);
        manager.getStatsDao().insert(idle);
        // With 1 only the "map" download is returned; with 0 none is, though the idle download is
        // stored.
        List<Download> active = manager.getStatsDao().getActiveDownloads("g1", 1);
        assertEquals(1, active.size());
        assertEquals("map", active.get(0).getDataType());
        assertTrue(manager.getStatsDao().getActiveDownloads("g1", 0).isEmpty());
    }

    @Test
    public void purchasesStayUnsentUntilMarked() {
        // A purchase starts unsent, so its token is the first from getUnsent().
        PurchaseRecord purchase = new PurchaseRecord("o1", "sku", "token", 1000L);
        purchase.setId(manager.getLayerDao().insert(purchase));
        assertEquals("token", manager.getLayerDao().getUnsent().get(0).getPurchaseToken());
        purchase.setSent(true);
        manager.getLayerDao().update(purchase);
        assertTrue(manager.getLayerDao().getUnsent().isEmpty());
        // resetSentFlags makes the sent purchase unsent again, giving one unsent record.
        manager.getLayerDao().resetSentFlags();
        assertEquals(1, manager.getLayerDao().getUnsent().size());
    }

    @Test
    public void versionTwentyFiveFileGainsCommentScoresAndVotes() {
        SupportSQLiteDatabase db = manager.getDatabase().getOpenHelper().getWritableDatabase();
        // Removing score, votes_last_update and UserVotes, then inserting a comment without a
        // score, gives the file the version-25 shape.
        db.execSQL("ALTER TABLE Comments DROP COLUMN score");
        db.execSQL("ALTER TABLE UserProfile DROP COLUMN votes_last_update");
        db.execSQL("DROP TABLE UserVotes");
        db.execSQL("INSERT INTO Comments (upVotes, downVotes, object_id, user_id, latitude, longitude, dateWritten, is_new, is_edited, is_deleted) VALUES (0, 0, 'old', 'u1', 0, 0, 1, 0, 0, 0)");
        // Setting the version to 25 and closing makes the next open run the upgrade from 25.
        db.setVersion(25);
        manager.getDatabase().close();

        manager = new AppDatabaseManager(context, new AppExecutors());
        // After the upgrade the old comment has a score of 0.
        assertEquals(0, manager.getRouteMetaDao().getByObjectId("old").getScore());
        UserVote vote = new UserVote();
        vote.setUserId("u1");
        vote.setTargetId("old");
        vote.setTargetType(UserVote.TYPE_COMMENT);
        // A vote date of 5 ms reads back equal, so the recreated UserVotes table stores the vote
        // date.
        vote.setVoteDate(new Date(5L));
        manager.getPhotoDao().insert(vote);
        assertEquals(new Date(5L), manager.getPhotoDao().findByTarget("u1", UserVote.TYPE_COMMENT, "old").getVoteDate());
    }
}
