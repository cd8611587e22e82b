package com.telrerix.internals.backend;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParsePolygon;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.telrerix.internals.model.BoundingBox;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.MyCheckin;
import com.telrerix.internals.model.PurchaseRecord;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.internals.model.User;
import com.telrerix.internals.model.UserHiker;
import com.telrerix.internals.model.UserPendingRel;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.internals.model.UserVote;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.AccountManager;
import app.account.StatusResult;
import app.agreements.AgreementVersions;
import app.comments.Comment;
import app.core.AsyncResult;
import app.di.AppContainer;
import app.social.RelationLists;
import app.track.RecordedTrack;

/**
 * The app's backend jobs, through AccountManager, BackendManager and the backend adapters, against
 * the backend stand-in: the app is pointed at it through its stored backend settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBackendTest {
    private AccountManager account;

    @Before
    public void pointAppAtBackend() throws Exception {
        AppBackend.point();
        account = AppContainer.getInstance().getAccountManager();
    }

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    private static String unique(String prefix) {
        return prefix + System.nanoTime();
    }

    /** Idles the main looper until the live data holds a value that passes. */
    private static <T> T await(LiveData<T> live, Predicate<T> done) throws InterruptedException {
        AtomicReference<T> last = new AtomicReference<>();
        Observer<T> observer = last::set;
        live.observeForever(observer);
        long end = System.currentTimeMillis() + 90_000;
        while (last.get() == null || !done.test(last.get())) {
            assertTrue("no answer from " + live + ", last " + last.get(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        live.removeObserver(observer);
        return last.get();
    }

    private static StatusResult finished(LiveData<StatusResult> live) throws InterruptedException {
        return await(live, StatusResult::isFinished);
    }

    /** UserBackendAdapter.createUser, then ParseUser.logIn, as AccountManager.createAccountRemote does. */
    private static ParseUser signUp(String name) throws ParseException {
        ValidatedResult created = UserBackendAdapter.createUser(name, name + "@example.org", "secret", null,
                null, null, "Walks a lot", null, null, true);
        assertTrue(created.isSuccessful());
        ParseUser user = ParseUser.logIn(name, "secret");
        assertEquals(created.objectId, user.getObjectId());
        return user;
    }

    @Test
    public void signUpThenLogInThenLogOut() throws Exception {
        String name = unique("hiker");
        UserProfilePrivate profile = new UserProfilePrivate();
        profile.setFirstName("Ann");
        StatusResult created = finished(account.signUp(name, name + "@example.org", "secret", profile));
        assertTrue(created.toString(), created.isCompleted());
        assertTrue(account.isSignedIn());
        String userId = account.getUserId();
        assertEquals(userId, account.getUserProfile().getUserId());

        finished(account.logout());
        assertFalse(account.isSignedIn());
        assertNull(account.getUserProfile());

        assertFalse(finished(account.login(name, "wrong")).isCompleted());
        assertFalse(account.isSignedIn());

        StatusResult in = finished(account.login(name, "secret"));
        assertTrue(in.toString(), in.isCompleted());
        assertEquals(userId, account.getUserId());
        // read back from the backend's profile, not kept from the sign-up
        assertEquals("Ann", account.getUserProfile().getFirstName());
    }

    @Test
    public void takenNicknameAndEmailAreRefused() throws Exception {
        String name = unique("taken");
        assertTrue(await(account.isUsernameAvailable(name), v -> true));
        signUp(name);
        ParseUser.logOut();
        assertFalse(await(account.isUsernameAvailable(name), v -> true));
        assertFalse(await(account.isEmailAvailable(name + "@example.org"), v -> true));

        StatusResult again = finished(account.signUp(name, unique("other") + "@example.org", "p", new UserProfilePrivate()));
        assertFalse(again.isCompleted());
        assertFalse(account.isSignedIn());
    }

    @Test
    public void configurationAndPublishedAreasAreRead() throws Exception {
        for (ParseObject old : ParseQuery.getQuery("Configuration").whereEqualTo("appName", "CycleWayz").find()) {
            old.delete();
        }
        ParseObject configuration = new ParseObject("Configuration");
        configuration.put("appName", "CycleWayz");
        configuration.put("touVersion", 3);
        configuration.put("privacyVersion", 2);
        configuration.save();
        AgreementVersions versions = await(AppContainer.getInstance().getBackendManager().fetchConfiguration(),
                AsyncResult::isFinished).data;
        assertEquals(3, versions.termsVersion);
        assertEquals(2, versions.privacyVersion);

        Date before = new Date(System.currentTimeMillis() - 1000);
        String title = unique("Closure");
        for (boolean published : new boolean[] {true, false}) {
            ParseObject area = new ParseObject("AreaInfo");
            area.put("title", title);
            area.put("published", published);
            area.put("visibleColor", "#FF0000");
            area.put("border", new ParsePolygon(Arrays.asList(new ParseGeoPoint(46, 8), new ParseGeoPoint(47, 8),
                    new ParseGeoPoint(47, 9))));
            area.save();
        }
        long found = AreaBackend.fetchAreasUpdatedAfter(before).getValue().stream()
                .filter(a -> title.equals(a.getTitle())).count();
        assertEquals(1, found);
    }

    @Test
    public void guidesWaypointsAndTracksComeFromStoredDataAndReceiptsGrantNothing() throws Exception {
        String bundle = unique("bundle"), paid = unique("paid"), free = unique("free");
        AppBackend.storeGuide(paid, false, Collections.emptyList());
        AppBackend.storeGuide(free, true, Collections.emptyList());
        AppBackend.storeGuide(bundle, false, Arrays.asList(paid));

        ListResult none = GuideBackendRoutes.fetchGuidesForPurchases(Collections.emptyList());
        assertFalse(none.summary.findByGuideId(paid).getAllowed());
        assertTrue(none.summary.findByGuideId(free).getAllowed());
        assertTrue(GuideBackendRoutes.fetchGuidesForPurchases(Arrays.asList(bundle)).summary.findByGuideId(paid).getAllowed());

        Guide guide = GuideBackendRoutes.fetchTrailGuides(paid, false).summary.findByGuideId(paid);
        assertEquals("Guide " + paid, guide.getDisplayName());
        assertEquals(2000.0, ((Number) AppContainer.getInstance().getBackendManager().getTracksJson(guide)
                .getTypedData().get("trail_length")).doubleValue(), 1e-9);

        ParseObject hut = new ParseObject("Waypoint");
        hut.put("guideId", paid);
        hut.put("waypointId", unique("w"));
        hut.put("waypointName", "Hut");
        hut.put("location", new ParseGeoPoint(46.1, 8.1));
        hut.put("iconSet", Arrays.asList("hut"));
        hut.save();
        CommentsResult waypoints = WaypointBackendAdapter.getGuideWaypoints2(new TrailGuideRoute(guide));
        assertEquals(1, waypoints.comments.size());
        assertEquals("Hut", waypoints.comments.get(0).getWaypointName());
        assertEquals(46.1, waypoints.comments.get(0).getLatitude(), 1e-9);

        signUp(unique("buyer"));
        assertTrue(GuideBackendRoutes.submitReceipts(Arrays.asList(new PurchaseRecord("GPA.1", paid, unique("token"), 1000L))));
        assertFalse(GuideBackendRoutes.fetchGuidesForPurchases(Collections.emptyList()).summary.findByGuideId(paid).getAllowed());
    }

    @Test
    public void commentVotesMakeTheScoreOthersRead() throws Exception {
        ParseUser writer = signUp(unique("writer"));
        String waypointId = unique("w");
        Comment comment = new Comment();
        comment.setText("Water at the hut");
        comment.setWaypointId(waypointId);
        comment.setUserId(writer.getObjectId());
        comment.setUserName(writer.getUsername());
        comment.setDateWritten(System.currentTimeMillis());
        CommentBackend.saveWaypointComment(comment, account);
        assertNotNull(comment.getObjectId());

        ParseUser voter = signUp(unique("voter"));
        UserVote vote = new UserVote();
        vote.setTargetId(comment.getObjectId());
        vote.setValue(1);
        assertEquals(voter.getObjectId(), VoteBackendAdapter.addVote2(vote).getValue().getUserId());
        DefaultWaypoint waypoint = new DefaultWaypoint();
        waypoint.setWaypointGlobalId(waypointId);
        Comment read = CommentBackend.getWaypointComments2(waypoint, 0).guides.get(0);
        assertEquals("Water at the hut", read.getText());
        assertEquals(1, read.getScore());

        assertTrue(VoteBackendAdapter.deleteVote2(vote).isSuccessful());
        UserVote withdrawn = VoteBackendAdapter.getUserVotes2(new UserProfilePrivate()).getValue().get(0);
        assertTrue(withdrawn.isDeleted());
        assertEquals(0, CommentBackend.getWaypointComments2(waypoint, 0).guides.get(0).getScore());
    }

    @Test
    public void acceptedInviteMakesTheInviterAHikerAndTheInviteeAFollower() throws Exception {
        ParseUser friend = signUp(unique("friend"));
        ParseUser lead = signUp(unique("lead"));
        String inviteId = UserBackendAdapter.inviteToFollow(friend.getObjectId()).text;

        ParseUser.logIn(friend.getUsername(), "secret");
        RelationLists relations = UserBackendAdapter.getRelations(friend.getObjectId());
        assertEquals(inviteId, relations.receivedRelations.get(0).getPendingId());
        assertEquals(lead.getObjectId(), relations.receivedRelations.get(0).getUserId());
        assertTrue(UserBackendAdapter.acceptInvite(inviteId).isSuccessful());
        assertEquals(lead.getObjectId(), UserBackendAdapter.getRelations(friend.getObjectId()).hikers.get(0).getUserId());
        assertFalse(UserBackendAdapter.acceptInvite(inviteId).isSuccessful());

        ParseUser.logIn(lead.getUsername(), "secret");
        assertEquals(friend.getObjectId(), UserBackendAdapter.getRelations(lead.getObjectId()).followers.get(0).getUserId());
    }

    @Test
    public void cancelledRequestCanNoLongerBeAccepted() throws Exception {
        ParseUser friend = signUp(unique("friend"));
        ParseUser asker = signUp(unique("asker"));
        String requestId = UserBackendAdapter.requestFollow(friend.getObjectId()).text;
        UserPendingRel sent = UserBackendAdapter.getRelations(asker.getObjectId()).sentRelations.get(0);
        assertEquals(requestId, sent.getPendingId());
        assertTrue(UserBackendAdapter.cancelPendingRel(sent).isSuccessful());

        ParseUser.logIn(friend.getUsername(), "secret");
        assertFalse(UserBackendAdapter.acceptRequest(requestId).isSuccessful());
    }

    @Test
    public void blockedUserCanAskToFollowOnlyOnceUnblocked() throws Exception {
        ParseUser pest = signUp(unique("pest"));
        ParseUser me = signUp(unique("me"));
        User found = null;
        for (Object user : UserBackendAdapter.searchUsers(pest.getUsername().toUpperCase())) {
            if (pest.getObjectId().equals(((User) user).getUserId())) {
                found = (User) user;
            }
        }
        assertFalse(found.isBlocked());
        assertTrue(UserBackendAdapter.blockUser(found).isSuccessful());

        ParseUser.logIn(pest.getUsername(), "secret");
        assertFalse(UserBackendAdapter.requestFollow(me.getObjectId()).isSuccessful());
        ParseUser.logIn(me.getUsername(), "secret");
        assertTrue(UserBackendAdapter.unblockUser(found).isSuccessful());
        ParseUser.logIn(pest.getUsername(), "secret");
        assertTrue(UserBackendAdapter.requestFollow(me.getObjectId()).isSuccessful());
    }

    @Test
    public void inviteLinkBecomesAnInviteForWhoeverOpensIt() throws Exception {
        ParseUser guest = signUp(unique("guest"));
        ParseUser owner = signUp(unique("owner"));
        String token = Uri.parse(UserBackendAdapter.getNewInviteLink().getValue()).getQueryParameter("inviteToken");

        ParseUser.logIn(guest.getUsername(), "secret");
        String inviteId = UserBackendAdapter.checkInviteToken(token).inviteId;
        UserPendingRel invite = UserBackendAdapter.getRelations(guest.getObjectId()).receivedRelations.get(0);
        assertEquals(inviteId, invite.getPendingId());
        assertEquals(owner.getObjectId(), invite.getUserId());
        // an unknown token is no error to the app: it only brings no invite
        InviteTokenResult unknown = UserBackendAdapter.checkInviteToken("unknown");
        assertTrue(unknown.isSuccessful());
        assertNull(unknown.inviteId);
    }

    @Test
    public void checkinsGetTheirIdsAndReachFollowers() throws Exception {
        ParseUser follower = signUp(unique("follower"));
        ParseUser hiker = signUp(unique("walker"));
        String inviteId = UserBackendAdapter.inviteToFollow(follower.getObjectId()).text;

        MyCheckin checkin = new MyCheckin();
        checkin.setRouteGlobId("g1");
        checkin.setLatitude(46.5);
        checkin.setLongitude(8.25);
        checkin.setDateCreated(new Date());
        checkin.setDateCreatedLocal("2026-01-01T10:00:00");
        checkin.setMessage("At the pass");
        assertTrue(UserBackendAdapter.sendCheckins(Arrays.asList(checkin)).isSuccessful());
        assertNotNull(checkin.getObjectId());
        assertEquals(checkin.getObjectId(), UserBackendAdapter.getMyCheckins().payload.get(0).getObjectId());

        ParseUser.logIn(follower.getUsername(), "secret");
        UserBackendAdapter.acceptInvite(inviteId);
        UserHiker followed = new UserHiker();
        followed.setUserId(hiker.getObjectId());
        ItemsResult.Entry entry = UserBackendAdapter.getHikerCheckins(followed, false).items.get(0);
        assertEquals(hiker.getObjectId(), entry.label);
        assertEquals("At the pass", entry.payload.get(0).getMessage());
    }

    @Test
    public void recordedTrackIsFetchedBackByItsOwnerOnly() throws Exception {
        ParseUser user = signUp(unique("tracker"));
        RecordedTrack track = new RecordedTrack();
        track.setTrackName("Morning");
        track.setUserId(user.getObjectId());
        track.setCenterLatitude(46.05);
        track.setCenterLongitude(8.05);
        track.setBounds(new BoundingBox(8.0, 8.1, 46.0, 46.1));
        track.setLengthMeters(1500);
        track.setDurationMillis(3600000L);
        track.setFileName("morning");
        track.setParseFile(new ParseFile("track.csv", "46.0,8.0\n46.1,8.1\n".getBytes(UTF_8)));
        assertTrue(RecordedTrackRoutes.saveRecordedTrack(track));

        RecordedTrack read = RecordedTrackRoutes.fetchRecordedTracks(null).get(0);
        assertEquals(track.getParseId(), read.getParseId());
        assertEquals("Morning", read.getTrackName());
        assertEquals(1500, read.getLengthMeters());
        assertEquals(46.1, read.getBounds().maxY, 1e-9);
        assertEquals("46.0,8.0\n46.1,8.1\n", new String(read.getParseFile().getData(), UTF_8));

        signUp(unique("other"));
        assertTrue(RecordedTrackRoutes.fetchRecordedTracks(null).isEmpty());
    }

    @Test
    public void editedProfileIsServedToOthers() throws Exception {
        ParseUser user = signUp(unique("editor"));
        UserProfilePrivate edit = new UserProfilePrivate();
        edit.setDisplayName("Ed");
        edit.setBio("New bio");
        edit.setPrivacyIsPublic(true);
        assertTrue(finished(account.updateAccount(null, null, edit)).isCompleted());

        signUp(unique("reader"));
        User read = UserBackendAdapter.getUser(user.getObjectId());
        assertEquals("Ed", read.getDisplayName());
        assertEquals("New bio", read.getBio());
    }
}
