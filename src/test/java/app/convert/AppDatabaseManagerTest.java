package app.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.telrerix.internals.model.CustomRoute;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.GuideWaypointLink;
import com.telrerix.internals.model.HikerCheckin;
import com.telrerix.internals.model.MyCheckin;
import com.telrerix.internals.model.PurchaseRecord;
import com.telrerix.internals.model.Trail;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.internals.model.UserFollower;
import com.telrerix.internals.model.UserHiker;
import com.telrerix.internals.model.UserVote;
import com.telrerix.internals.model.WaypointCustom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.comments.Comment;
import app.comments.UserNote;
import app.core.AppExecutors;
import app.download.Download;
import app.track.RecordedTrack;
import app.track.TrackPoint;

/**
 * The app's database as AppDatabaseManager opens it: each DAO family writes and reads back, and the
 * last schema step runs on a file left at version 25.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseManagerTest {
    private Context context;
    private AppDatabaseManager manager;

    @Before
    public void open() {
        context = RuntimeEnvironment.getApplication();
        manager = new AppDatabaseManager(context, new AppExecutors());
    }

    @After
    public void close() {
        manager.getDatabase().close();
    }

    @Test
    public void guidesTrailsAndWaypointsAreLinkedThroughTheJoinTable() {
        Guide guide = new Guide();
        guide.setGuideId("g1");
        guide.setPurchasedRestored(true);
        manager.getFilterDao().insertGuide(guide);
        assertEquals("g1", manager.getFilterDao().findGuide("g1").getGuideId());
        assertEquals(1, manager.getFilterDao().getPurchasedGuides().size());

        TrailGuideRoute route = new TrailGuideRoute(guide);
        route.setId(manager.getSortDao().insertRoute(route));
        DefaultWaypoint waypoint = new DefaultWaypoint();
        waypoint.setWaypointGlobalId("w1");
        waypoint.setWaypointName("Spring");
        long waypointId = manager.getPointDao().insert(waypoint);
        manager.getLocationDao().insertJoin(new GuideWaypointLink(route, waypointId));

        List<DefaultWaypoint> onRoute = manager.getLocationDao().getWaypointsByRoute(route.getId());
        assertEquals(1, onRoute.size());
        assertEquals("Spring", onRoute.get(0).getWaypointName());
        assertEquals("g1", manager.getLocationDao().getGuidesByWaypoint(waypointId).get(0).getGuideId());

        manager.getCacheHelperDao().insert(new Trail("g1", "raw1", "Main", true, null, null));
        manager.getCacheHelperDao().updateRouteParseId("g1", "g2");
        assertTrue(manager.getCacheHelperDao().getByRouteParseId("g1").isEmpty());
        assertEquals("Main", manager.getCacheHelperDao().getByRouteParseId("g2").get(0).getName());
    }

    @Test
    public void commentsVotesAndNotesKeepTheirSyncState() {
        Comment comment = new Comment();
        comment.setObjectId("c1");
        comment.setUserId("u1");
        comment.setWaypointId("w1");
        comment.setText("Water here");
        comment.setNew(true);
        comment.setId(manager.getRouteMetaDao().insertComment(comment));
        assertEquals(comment.getId(), manager.getRouteMetaDao().findFirstUnsyncedId("u1"));

        comment.setNew(false);
        comment.setScore(3);
        manager.getRouteMetaDao().updateComment(comment);
        assertNull(manager.getRouteMetaDao().findFirstUnsyncedId("u1"));
        assertEquals(3, manager.getRouteMetaDao().getSyncedComments("u1").get(0).getScore());

        UserVote vote = new UserVote();
        vote.setUserId("u1");
        vote.setTargetId("c1");
        vote.setTargetType(UserVote.TYPE_COMMENT);
        vote.setValue(1);
        manager.getPhotoDao().insert(vote);
        assertEquals(1, manager.getPhotoDao().findByTarget("u1", UserVote.TYPE_COMMENT, "c1").getValue());
        assertNull(manager.getPhotoDao().findByTarget("u1", UserVote.TYPE_WAYPOINT, "c1"));
        UserVote twice = new UserVote();
        twice.setUserId("u1");
        twice.setTargetId("c1");
        twice.setTargetType(UserVote.TYPE_COMMENT);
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
        note.setDeleted(true);
        manager.getBoundsDao().update(note);
        assertTrue(manager.getBoundsDao().getByWaypoint("u1", "w1").isEmpty());
        assertEquals(note.getId(), manager.getBoundsDao().findPendingId("u1"));
    }

    @Test
    public void customRoutesAndWaypointsRoundTripTheirConvertedColumns() {
        CustomRoute route = new CustomRoute("u1", "r1", "g1", "Loop", null);
        route.setPins(Arrays.asList("a", "b"));
        route.setId(manager.getQuadTreeDao().insert(route));
        CustomRoute stored = manager.getQuadTreeDao().getByParseId("r1");
        assertEquals(Arrays.asList("a", "b"), stored.getPins());
        assertEquals("", stored.getDescription());
        assertEquals(route.getId(), manager.getQuadTreeDao().getUnsyncedId("u1"));

        WaypointCustom pin = new WaypointCustom();
        pin.setUserId("u1");
        pin.setRouteId(route.getId());
        pin.setType(-1);
        manager.getNodeDao().insert(pin);
        assertEquals(1, manager.getNodeDao().getRouteWaypointsNoType(route.getId()).size());
        assertTrue(manager.getNodeDao().getRouteWaypointsWithType(route.getId()).isEmpty());
        assertEquals(1, manager.getNodeDao().countByUserId("u1"));
    }

    @Test
    public void trackPointsComeBackInTimeOrderAndGoWithTheirTrack() {
        RecordedTrack track = new RecordedTrack();
        track.setUserId("u1");
        track.setTrackName("Day 1");
        track.setNew(true);
        long trackId = manager.getNoteDao().insert(track);
        assertEquals("Day 1", manager.getNoteDao().findUnsynced("u1").get(0).getTrackName());

        manager.getUserDao().insert(new TrackPoint(trackId, 1, 2, 3, 4, 5, 200L));
        manager.getUserDao().insert(new TrackPoint(trackId, 1.5, 2.5, 3, 4, 5, 100L));
        List<TrackPoint> points = manager.getUserDao().getByTrackId(trackId);
        assertEquals(100L, points.get(0).getTime());
        assertEquals(200L, points.get(1).getTime());
        manager.getUserDao().deleteByTrackId(trackId);
        assertTrue(manager.getUserDao().getByTrackId(trackId).isEmpty());
    }

    @Test
    public void checkinsHikersAndFollowers() {
        MyCheckin mine = new MyCheckin();
        mine.userId = "u1";
        mine.message = "first";
        manager.getMyCheckinDao().insert(mine);
        MyCheckin later = new MyCheckin();
        later.userId = "u1";
        later.message = "second";
        manager.getMyCheckinDao().insert(later);
        assertEquals("second", manager.getMyCheckinDao().getLatestCheckin("u1").message);

        HikerCheckin theirs = new HikerCheckin();
        theirs.userId = "h1";
        theirs.objectId = "hc1";
        manager.getHikerCheckinDao().insert(theirs);
        assertEquals("hc1", manager.getHikerCheckinDao().getAllByUser("h1").get(0).objectId);
        manager.getHikerCheckinDao().deleteByHikerId("h1");
        assertNull(manager.getHikerCheckinDao().getByObjectId("hc1"));

        UserHiker hiker = new UserHiker();
        hiker.setUserId("h1");
        manager.getHikerDao().insert(hiker);
        UserHiker again = new UserHiker();
        again.setUserId("h1");
        again.setRelationId("rel");
        manager.getHikerDao().insert(again);
        List<UserHiker> hikers = manager.getHikerDao().getAll();
        assertEquals(1, hikers.size());
        assertEquals("rel", hikers.get(0).getRelationId());

        UserFollower follower = new UserFollower();
        follower.setUserId("f1");
        follower.setId(manager.getFollowerDao().insert(follower));
        assertEquals("f1", manager.getFollowerDao().getAll().get(0).getUserId());
        manager.getFollowerDao().delete(follower);
        assertTrue(manager.getFollowerDao().getAll().isEmpty());
    }

    @Test
    public void onlyRunningDownloadsAreActive() {
        Guide guide = new Guide();
        guide.setGuideId("g1");
        Download running = new Download(guide, "map", 100, true);
        running.setStatus(1);
        manager.getStatsDao().insert(running);
        Download idle = new Download(guide, "photos", 50, true);
        manager.getStatsDao().insert(idle);
        List<Download> active = manager.getStatsDao().getActiveDownloads("g1", 1);
        assertEquals(1, active.size());
        assertEquals("map", active.get(0).getDataType());
        assertTrue(manager.getStatsDao().getActiveDownloads("g1", 0).isEmpty());
    }

    @Test
    public void purchasesStayUnsentUntilMarked() {
        PurchaseRecord purchase = new PurchaseRecord("o1", "sku", "token", 1000L);
        purchase.setId(manager.getLayerDao().insert(purchase));
        assertEquals("token", manager.getLayerDao().getUnsent().get(0).getPurchaseToken());
        purchase.setSent(true);
        manager.getLayerDao().update(purchase);
        assertTrue(manager.getLayerDao().getUnsent().isEmpty());
        manager.getLayerDao().resetSentFlags();
        assertEquals(1, manager.getLayerDao().getUnsent().size());
    }

    @Test
    public void versionTwentyFiveFileGainsCommentScoresAndVotes() {
        SupportSQLiteDatabase db = manager.getDatabase().getOpenHelper().getWritableDatabase();
        db.execSQL("ALTER TABLE Comments DROP COLUMN score");
        db.execSQL("ALTER TABLE UserProfile DROP COLUMN votes_last_update");
        db.execSQL("DROP TABLE UserVotes");
        db.execSQL("INSERT INTO Comments (upVotes, downVotes, object_id, user_id, latitude, longitude, dateWritten, is_new, is_edited, is_deleted) VALUES (0, 0, 'old', 'u1', 0, 0, 1, 0, 0, 0)");
        db.setVersion(25);
        manager.getDatabase().close();

        manager = new AppDatabaseManager(context, new AppExecutors());
        assertEquals(0, manager.getRouteMetaDao().getByObjectId("old").getScore());
        UserVote vote = new UserVote();
        vote.setUserId("u1");
        vote.setTargetId("old");
        vote.setTargetType(UserVote.TYPE_COMMENT);
        vote.setVoteDate(new Date(5L));
        manager.getPhotoDao().insert(vote);
        assertEquals(new Date(5L), manager.getPhotoDao().findByTarget("u1", UserVote.TYPE_COMMENT, "old").getVoteDate());
    }
}
