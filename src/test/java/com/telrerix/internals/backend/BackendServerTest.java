package com.telrerix.internals.backend;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.util.Base64;

import com.parse.Parse;
import com.parse.ParseACL;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParsePolygon;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's Parse calls against the backend stand-in, sent with the parameters and read with the
 * types the app's backend classes use. Until those classes compile in the build (they wait on
 * AppContainer, AppLog, R and the models), each test names the app method it moves to. The
 * plain Application stands in for MainApplication (not in the build yet); the sandbox is the same.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendServerTest {

    @BeforeClass
    public static void backend() throws Exception {
        ParseBackend.ensureUp();
    }

    /** As BackendManager.initParse() with the settings saveBackendConfig() stores. */
    @Before
    public void initParse() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        OkHttpClient.Builder http = new OkHttpClient.Builder().connectTimeout(50, SECONDS)
                .readTimeout(50, SECONDS).writeTimeout(100, SECONDS).callTimeout(50, SECONDS);
        Parse.initialize(new Parse.Configuration.Builder(RuntimeEnvironment.getApplication())
                .server(ParseBackend.URL).applicationId(ParseBackend.APP_ID).clientBuilder(http).maxRetries(2).build());
    }

    @After
    public void destroyParse() throws Exception {
        ParseUser.logOut();
        // Parse keeps static state across tests of one sandbox; a second initialize is ignored
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
    }

    private static String unique(String prefix) {
        return prefix + System.nanoTime();
    }

    private static Map<String, Object> params(Object... keyValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static <T> T call(String function, Object... keyValues) throws ParseException {
        return (T) ParseCloud.callFunction(function, params(keyValues));
    }

    /** UserBackendAdapter.createUser, then ParseUser.logIn as AccountManager.createAccountRemote. */
    private static ParseUser signUp(String name, boolean publicProfile) throws ParseException {
        Map<String, Object> created = call("createUser", "username", name, "email", name + "@example.org",
                "password", "secret", "bio", "Walks a lot", "privacyProfileIsPublic", publicProfile);
        ParseUser user = ParseUser.logIn(name, "secret");
        assertEquals(user.getObjectId(), created.get("userId"));
        return user;
    }

    /** AccountManager.signUp, login, logout. */
    @Test
    public void signUpLogInLogOut() throws Exception {
        String name = unique("hiker");
        ParseFile photo = new ParseFile("photo.png".getBytes(UTF_8));
        photo.save();
        Map<String, Object> created = call("createUser", "username", name, "email", name + "@example.org",
                "password", "secret", "firstName", "Ann", "photo", photo, "privacyProfileIsPublic", false);
        String userId = (String) created.get("userId");
        assertNotNull(userId);
        assertNull(ParseUser.getCurrentUser());

        ParseUser user = ParseUser.logIn(name, "secret");
        assertEquals(userId, user.getObjectId());
        // UserBackendAdapter.queryUserProfile / parseUserProfile
        List<ParseObject> profiles = ParseQuery.getQuery("UserProfile").whereEqualTo("userId", userId).setLimit(1).find();
        assertEquals(1, profiles.size());
        ParseObject profile = profiles.get(0);
        profile.fetchIfNeeded();
        assertEquals(name, profile.getString("username"));
        assertEquals("Ann", profile.getString("firstName"));
        assertFalse(profile.getBoolean("privacyProfileIsPublic"));
        assertEquals("photo.png", new String(profile.getParseFile("photo").getData(), UTF_8));
        // UserBackendAdapter.checkCredentials("admin"): a user in no role is no admin
        assertEquals(0, new ParseQuery<>("_Role").whereEqualTo("name", "admin").whereEqualTo("users", user).find().size());

        ParseUser.logOut();
        assertNull(ParseUser.getCurrentUser());
        try {
            ParseUser.logIn(name, "wrong");
            fail();
        } catch (ParseException e) {
            assertEquals(101, e.getCode()); // BackendHelper.toStatusCode: StatusBackendAuthError
        }
    }

    /** AccountManager.isUsernameAvailable / isEmailAvailable and signUp with a taken name. */
    @Test
    public void takenNicknameOrEmailIsReported() throws Exception {
        String name = unique("taken");
        assertNull(call("nicknameIsFree", "nickname", name));
        signUp(name, true);
        ParseUser.logOut();
        assertNotNull(call("nicknameIsFree", "nickname", name));
        assertNotNull(call("emailIsFree", "email", name.toUpperCase() + "@EXAMPLE.org"));
        assertNotNull(call("nicknameIsFree", "nickname", ""));
        assertNull(call("emailIsFree", "email", unique("free") + "@example.org"));
        try {
            call("createUser", "username", name, "email", unique("x") + "@example.org", "password", "p",
                    "privacyProfileIsPublic", true);
            fail();
        } catch (ParseException e) {
            assertEquals(202, e.getCode()); // StatusUserNameAlreadyUsed
        }
        try {
            call("createUser", "username", unique("y"), "email", name + "@example.org", "password", "p",
                    "privacyProfileIsPublic", true);
            fail();
        } catch (ParseException e) {
            assertEquals(203, e.getCode()); // StatusEmailAlreadyUsed
        }
    }

    /** BackendManager.fetchConfiguration and AreaBackend.fetchAreasUpdatedAfter. */
    @Test
    public void configurationAndAreaInfoAreRead() throws Exception {
        ParseObject configuration = new ParseObject("Configuration");
        configuration.put("appName", "CycleWayz");
        configuration.put("touVersion", 3);
        configuration.put("privacyVersion", 2);
        configuration.save();
        List<ParseObject> found = ParseQuery.getQuery("Configuration").whereEqualTo("appName", "CycleWayz").find();
        assertEquals(3, found.get(0).getInt("touVersion"));

        Date before = new Date(System.currentTimeMillis() - 1000);
        String title = unique("Closure");
        for (boolean published : new boolean[] {true, false}) {
            ParseObject area = new ParseObject("AreaInfo");
            area.put("title", title);
            area.put("published", published);
            area.put("visibleColor", "#FF0000");
            area.put("border", new ParsePolygon(Arrays.asList(new ParseGeoPoint(46, 8), new ParseGeoPoint(47, 8),
                    new ParseGeoPoint(47, 9))));
            area.put("associatedTrails", Arrays.asList("g1"));
            area.save();
        }
        List<ParseObject> areas = ParseQuery.getQuery("AreaInfo").whereGreaterThan("updatedAt", before)
                .whereEqualTo("published", true).whereEqualTo("title", title).setLimit(1000).find();
        assertEquals(1, areas.size());
        assertEquals(4, ((ParsePolygon) areas.get(0).get("border")).getCoordinates().size());
        assertEquals(Arrays.asList("g1"), areas.get(0).getList("associatedTrails"));
    }

    private static ParseObject guide(String guideId, boolean free, List<String> bundled) throws ParseException {
        ParseFile track = new ParseFile("track.json", "{\"trail_length\": 12.5}".getBytes(UTF_8));
        track.save();
        ParseObject guide = new ParseObject("TrailObject");
        guide.put("trailID", guideId);
        guide.put("displayName", "Guide " + guideId);
        guide.put("isFree", free);
        guide.put("bundledGuideIds", bundled);
        guide.put("guideTrackFile", track);
        guide.put("previewCoordinates", Collections.singletonList(params("latitude", 46.5, "longitude", 8.25)));
        guide.save();
        return guide;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> guideIn(Map<String, Object> response, String guideId) {
        for (Object o : (List<Object>) response.get("guides")) {
            Map<String, Object> g = (Map<String, Object>) o;
            if (guideId.equals(g.get("guideId"))) {
                return g;
            }
        }
        return null;
    }

    /**
     * GuideBackendRoutes.fetchTrailGuides / fetchGuidesForPurchases, WaypointBackendAdapter
     * .getGuideWaypoints2 and BackendManager.getTracksJson, on guides stored through the API.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void guidesAndWaypointsComeFromStoredData() throws Exception {
        String bundle = unique("bundle"), paid = unique("paid"), free = unique("free");
        guide(paid, false, new ArrayList<>());
        guide(free, true, new ArrayList<>());
        guide(bundle, false, Arrays.asList(paid));

        Map<String, Object> none = call("getTrailGuides", "appId", "YOUR_APP_ID", "os", "android", "purchases", new ArrayList<>());
        assertEquals(false, guideIn(none, paid).get("isAllowed"));
        assertEquals(true, guideIn(none, free).get("isAllowed"));
        Map<String, Object> bought = call("getTrailGuides", "appId", "YOUR_APP_ID", "os", "android",
                "purchases", Arrays.asList(bundle));
        assertEquals(true, guideIn(bought, paid).get("isAllowed"));
        Map<String, Object> selected = call("getTrailGuides", "appId", "YOUR_APP_ID", "os", "android",
                "purchases", new ArrayList<>(), "selectedGuideId", paid);
        assertEquals(1, ((List<?>) selected.get("guides")).size());
        Map<String, Object> g = guideIn(selected, paid);
        assertEquals(46.5, (Double) ((Map<String, Object>) ((List<?>) g.get("previewCoordinates")).get(0)).get("latitude"), 1e-9);
        ParseFile track = (ParseFile) ((Map<String, Object>) g.get("guideTrackFile")).get("trackFile");
        assertTrue(track.getUrl().startsWith(ParseBackend.URL));
        assertTrue(g.get("createdAt") instanceof Date);
        // getTracksJson without a track URL reads TrailObject.guideTrackFile
        ParseObject row = ParseQuery.getQuery("TrailObject").whereEqualTo("trailID", paid).setLimit(1).find().get(0);
        assertEquals("{\"trail_length\": 12.5}", new String(row.getParseFile("guideTrackFile").getData(), UTF_8));

        ParseObject hut = new ParseObject("Waypoint");
        hut.put("guideId", paid);
        hut.put("waypointId", unique("w"));
        hut.put("waypointName", "Hut");
        hut.put("location", new ParseGeoPoint(46.1, 8.1));
        hut.put("iconSet", Arrays.asList("hut"));
        hut.save();
        ParseObject gone = new ParseObject("Waypoint");
        gone.put("guideId", paid);
        gone.put("waypointId", unique("w"));
        gone.put("location", new ParseGeoPoint(46.2, 8.2));
        gone.put("isDeleted", true);
        gone.save();

        List<Map<String, Object>> all = call("getGuideWaypointsV2", "guides", Arrays.asList(params("guideId", paid)));
        List<Map<String, Object>> waypoints = (List<Map<String, Object>>) all.get(0).get("waypoints");
        assertEquals(paid, all.get(0).get("id"));
        assertEquals(1, waypoints.size());
        assertEquals("Hut", waypoints.get(0).get("waypointName"));
        assertEquals(46.1, ((ParseGeoPoint) waypoints.get(0).get("location")).getLatitude(), 1e-9);
        assertEquals(Collections.emptyList(), all.get(0).get("deleted"));
        List<Map<String, Object>> since = call("getGuideWaypointsV2", "guides",
                Arrays.asList(params("guideId", paid, "lastUpdate", new Date(0))));
        assertEquals(Arrays.asList(gone.getObjectId()), since.get(0).get("deleted"));
    }

    /** CommentBackend.saveWaypointComment / getWaypointComments2 / getRouteComments2 and VoteBackendAdapter. */
    @Test
    @SuppressWarnings("unchecked")
    public void commentsAndVotes() throws Exception {
        String guideId = unique("g"), waypointId = unique("w");
        ParseObject waypoint = new ParseObject("Waypoint");
        waypoint.put("guideId", guideId);
        waypoint.put("waypointId", waypointId);
        waypoint.put("location", new ParseGeoPoint(46, 8));
        waypoint.save();

        ParseUser writer = signUp(unique("writer"), true);
        ParseObject comment = new ParseObject("WaypointComment");
        comment.put("commentText", "Water at the hut");
        comment.put("dateWritten", new Date());
        comment.put("location", new ParseGeoPoint(46, 8));
        comment.put("waypointID", waypointId);
        comment.put("writerID", writer.getObjectId());
        comment.put("writerName", writer.getUsername());
        ParseACL acl = new ParseACL(writer);
        acl.setPublicReadAccess(true);
        comment.setACL(acl);
        comment.save();

        ParseUser voter = signUp(unique("voter"), true);
        Object vote = call("addUserVote", "targetClass", "WaypointComment", "targetID", comment.getObjectId(), "value", 1);
        assertTrue(vote instanceof ParseObject);
        assertEquals(1, ((ParseObject) vote).get("value"));
        assertEquals(voter.getObjectId(), ((ParseUser) ((ParseObject) vote).get("user")).getObjectId());

        Map<String, Object> comments = call("getWaypointComments", "waypointId", waypointId);
        Map<String, Object> read = ((List<Map<String, Object>>) comments.get("comments")).get(0);
        assertEquals("Water at the hut", read.get("commentText"));
        assertEquals(1, read.get("score"));
        assertTrue(read.get("dateWritten") instanceof Date);

        Object deleted = call("deleteUserVote", "targetClass", "WaypointComment", "targetID", comment.getObjectId());
        assertFalse(deleted instanceof Map); // ResponseHandler.parseResult reads a map as a failure
        List<Map<String, Object>> votes = call("getUserVotes", "lastUpdate", new Date(0));
        assertEquals(true, votes.get(0).get("isDeleted"));
        assertEquals(voter.getObjectId(), ((ParseUser) votes.get(0).get("user")).getObjectId());
        try {
            call("deleteUserVote", "targetClass", "WaypointComment", "targetID", comment.getObjectId());
            fail();
        } catch (ParseException e) {
            assertEquals(101, e.getCode());
        }
        assertEquals(0, ((List<Map<String, Object>>) ((Map<String, Object>) call("getWaypointComments",
                "waypointId", waypointId)).get("comments")).get(0).get("score"));

        ParseUser.logIn(writer.getUsername(), "secret");
        Date beforeDelete = new Date(System.currentTimeMillis() - 1000);
        comment.delete();
        List<Map<String, Object>> routes = call("getRouteComments", "routes",
                Arrays.asList(params("trailID", guideId, "lastUpdate", beforeDelete)));
        assertEquals(Arrays.asList(comment.getObjectId()), routes.get(0).get("deleted"));
        assertEquals(Collections.emptyList(), routes.get(0).get("waypoints"));
    }

    /** SocialManager's relation jobs through UserBackendAdapter. */
    @Test
    @SuppressWarnings("unchecked")
    public void invitesRequestsAndRelations() throws Exception {
        ParseUser hiker = signUp(unique("lead"), true);
        ParseUser friend = signUp(unique("friend"), false);

        ParseUser.logIn(hiker.getUsername(), "secret");
        List<Map<String, Object>> found = call("searchUser", "searchString", friend.getUsername().toUpperCase());
        assertTrue(found + " " + friend.getObjectId(), found.stream().anyMatch(u -> friend.getObjectId().equals(u.get("userId"))));
        String inviteId = (String) ((Map<String, Object>) call("inviteToFollow", "userId", friend.getObjectId())).get("inviteId");

        ParseUser.logIn(friend.getUsername(), "secret");
        Map<String, Object> relations = call("getRelations", "userId", friend.getObjectId());
        Map<String, Object> received = ((List<Map<String, Object>>) relations.get("receivedInvites")).get(0);
        assertEquals(inviteId, received.get("id"));
        assertEquals("SENT", received.get("status"));
        assertEquals(hiker.getObjectId(), received.get("userId"));
        assertTrue(received.get("datetime") instanceof Date);
        assertEquals(inviteId, ((Map<String, Object>) call("readInvite", "inviteId", inviteId)).get("inviteId"));
        assertNotNull(((Map<String, Object>) call("acceptInvite", "inviteId", inviteId)).get("subscriptionId"));
        relations = call("getRelations", "userId", friend.getObjectId());
        assertEquals(hiker.getObjectId(), ((List<Map<String, Object>>) relations.get("hikers")).get(0).get("userId"));
        assertEquals(true, ((List<Map<String, Object>>) relations.get("hikers")).get(0).get("receiveNotifications"));
        assertFalse(call("setUserSettings", "userId", hiker.getObjectId(), "receiveNotifications", false) instanceof Map);
        try {
            call("acceptInvite", "inviteId", inviteId);
            fail();
        } catch (ParseException e) {
            assertEquals(119, e.getCode());
        }

        ParseUser.logIn(hiker.getUsername(), "secret");
        relations = call("getRelations", "userId", hiker.getObjectId());
        assertEquals(friend.getObjectId(), ((List<Map<String, Object>>) relations.get("followers")).get(0).get("userId"));
        assertEquals("APPROVED", ((List<Map<String, Object>>) relations.get("sentInvites")).get(0).get("status"));
        // SocialManager.syncReadStatus: the sender reads the final status too
        assertEquals(inviteId, ((Map<String, Object>) call("readInvite", "inviteId", inviteId)).get("inviteId"));
        // a private profile shows its bio to a related user only
        Map<String, Object> user = call("getUser", "userId", friend.getObjectId());
        assertEquals("Walks a lot", user.get("bio"));
        assertEquals(false, user.get("isBlocked"));
        String requestId = (String) ((Map<String, Object>) call("requestToFollow", "userId", friend.getObjectId())).get("requestId");
        assertFalse(call("cancelAction", "requestId", requestId) instanceof Map);
        // UserBackendAdapter.unfollowUser(friend, true): remove my follower
        assertFalse(call("unfollow", "userId", friend.getObjectId(), "fromMe", true) instanceof Map);
        assertEquals(Collections.emptyList(), ((Map<String, Object>) call("getRelations", "userId", hiker.getObjectId())).get("followers"));

        assertFalse(call("blockUser", "userId", friend.getObjectId()) instanceof Map);
        ParseUser.logIn(friend.getUsername(), "secret");
        try {
            call("requestToFollow", "userId", hiker.getObjectId());
            fail();
        } catch (ParseException e) {
            assertEquals(119, e.getCode());
        }
        assertNull(((Map<String, Object>) call("getUser", "userId", hiker.getObjectId())).get("photo"));
    }

    /** SocialManager.claimPendingInvite: UserBackendAdapter.getNewInviteLink and checkInviteToken. */
    @Test
    @SuppressWarnings("unchecked")
    public void inviteLinkTokenBecomesAnInvite() throws Exception {
        ParseUser friend = signUp(unique("guest"), true);
        ParseUser owner = signUp(unique("owner"), true);
        String link = (String) ((Map<String, Object>) call("getNewInviteLink", "appId", "com.example.guideapp")).get("shortLink");
        String token = android.net.Uri.parse(link).getQueryParameter("inviteToken");
        assertEquals(owner.getUsername(), android.net.Uri.parse(link).getQueryParameter("userName"));
        assertEquals(Collections.emptyMap(), call("checkInviteToken", "inviteToken", token)); // own token

        ParseUser.logIn(friend.getUsername(), "secret");
        String inviteId = (String) ((Map<String, Object>) call("checkInviteToken", "inviteToken", token)).get("inviteId");
        Map<String, Object> invite = ((List<Map<String, Object>>) ((Map<String, Object>) call("getRelations",
                "userId", friend.getObjectId())).get("receivedInvites")).get(0);
        assertEquals(inviteId, invite.get("id"));
        assertEquals(owner.getObjectId(), invite.get("userId"));
        try {
            call("checkInviteToken", "inviteToken", "unknown");
            fail();
        } catch (ParseException e) {
            assertEquals(21, e.getCode()); // taken by the app as "invalid token, but ok"
        }
    }

    /** UserBackendAdapter.sendCheckins, getMyCheckins and getHikerCheckins. */
    @Test
    @SuppressWarnings("unchecked")
    public void checkinsReachFollowers() throws Exception {
        ParseUser follower = signUp(unique("follower"), true);
        ParseUser hiker = signUp(unique("walker"), true);
        String inviteId = (String) ((Map<String, Object>) call("inviteToFollow", "userId", follower.getObjectId())).get("inviteId");

        Map<String, Object> checkin = params("routeId", "g1", "latitude", 46.5, "longitude", 8.25, "elevation", 1200.0,
                "distance", 3.5, "dateCreated", new Date(), "dateCreatedLocal", "2026-01-01T10:00:00",
                "message", "At the pass", "locationMessage", "Pass");
        List<Map<String, Object>> sent = call("sendCheckins", "checkins", Arrays.asList(checkin));
        String id = (String) sent.get(0).get("id");
        assertEquals("2026-01-01T10:00:00", sent.get(0).get("dateCreatedLocal"));
        List<Map<String, Object>> mine = call("getMyCheckIns");
        assertEquals(id, mine.get(0).get("id"));
        assertEquals(46.5, (Double) mine.get(0).get("latitude"), 1e-9);
        assertTrue(mine.get(0).get("dateSynced") instanceof Date);

        ParseUser.logIn(follower.getUsername(), "secret");
        assertEquals(Collections.emptyList(), call("getHikerCheckIns")); // not following yet
        call("acceptInvite", "inviteId", inviteId);
        List<Map<String, Object>> hikers = call("getHikerCheckIns", "userId", hiker.getObjectId());
        assertEquals(hiker.getObjectId(), hikers.get(0).get("userId"));
        assertEquals("At the pass", ((List<Map<String, Object>>) hikers.get(0).get("checkins")).get(0).get("message"));

        ParseUser.logIn(hiker.getUsername(), "secret");
        checkin.put("id", id);
        checkin.put("update", 2);
        call("sendCheckins", "checkins", Arrays.asList(checkin));
        assertEquals(Collections.emptyList(), call("getMyCheckIns"));
        ParseUser.logIn(follower.getUsername(), "secret");
        List<Map<String, Object>> after = call("getHikerCheckIns", "all", "true");
        assertEquals(2, ((List<Map<String, Object>>) after.get(0).get("checkins")).get(0).get("update"));
    }

    /** RecordedTrackRoutes.saveRecordedTrack and fetchRecordedTracks. */
    @Test
    @SuppressWarnings("unchecked")
    public void recordedTracksOfTheUser() throws Exception {
        ParseUser user = signUp(unique("tracker"), true);
        ParseFile csv = new ParseFile("track.csv", "46.0,8.0\n46.1,8.1\n".getBytes(UTF_8));
        csv.save();
        ParseObject track = new ParseObject("RecordedTrack");
        track.put("name", "Morning");
        track.put("userId", user.getObjectId());
        track.put("rgbColor", "1.0000/0.5020/0.0000");
        track.put("centerLocation", new ParseGeoPoint(46.05, 8.05));
        track.put("lengthMeters", 1500);
        track.put("duration", 3600000L);
        track.put("minLat", 46.0);
        track.put("maxLat", 46.1);
        track.put("csvFile", csv);
        track.save();

        List<Map<String, Object>> tracks = call("getRecordedTracks");
        assertEquals(1, tracks.size());
        assertEquals(track.getObjectId(), tracks.get(0).get("id"));
        assertEquals(46.05, ((ParseGeoPoint) tracks.get(0).get("centerLocation")).getLatitude(), 1e-9);
        assertTrue(((ParseFile) tracks.get(0).get("csvFile")).getUrl().startsWith(ParseBackend.URL));
        assertEquals(0, ((List<?>) call("getRecordedTracks", "lastUpdate", new Date(System.currentTimeMillis() + 60000))).size());

        // RecordedTrackRoutes.deleteTrack flags the row; the next fetch carries the flag
        ParseObject deleted = new ParseObject("RecordedTrack");
        deleted.setObjectId(track.getObjectId());
        deleted.put("userDeleted", Boolean.TRUE);
        deleted.save();
        assertEquals(true, ((List<Map<String, Object>>) call("getRecordedTracks")).get(0).get("userDeleted"));
        signUp(unique("other"), true);
        assertEquals(0, ((List<?>) call("getRecordedTracks")).size());
    }

    /** AccountManager.updateAccount (UserBackendAdapter.editUserProfile) and SocialManager's getUser. */
    @Test
    @SuppressWarnings("unchecked")
    public void profileEditIsServedToOthers() throws Exception {
        ParseUser user = signUp(unique("editor"), true);
        ParseFile photo = new ParseFile("p".getBytes(UTF_8));
        photo.save();
        Object edited = call("editUserProfile", "displayName", "Ed", "firstName", null, "lastName", null,
                "bio", "New bio", "photo", photo, "privacyProfileIsPublic", true);
        assertFalse(edited instanceof Map);

        signUp(unique("reader"), true);
        Map<String, Object> read = call("getUser", "userId", user.getObjectId());
        assertEquals(user.getObjectId(), read.get("id"));
        assertEquals("Ed", read.get("displayName"));
        assertEquals("New bio", read.get("bio"));
        assertEquals("p", new String(Base64.decode((String) read.get("photo"), Base64.DEFAULT), UTF_8));
        assertTrue(read.get("updatedAt") instanceof Date);
        try {
            call("getUser", "userId", "nobody");
            fail();
        } catch (ParseException e) {
            assertEquals(101, e.getCode());
        }
    }

    /** GuideBackendRoutes.submitReceipts: receipts are kept, nothing is granted by them. */
    @Test
    public void receiptsAreRecordedAndGrantNothing() throws Exception {
        String guideId = unique("sold");
        guide(guideId, false, new ArrayList<>());
        signUp(unique("buyer"), true);
        String token = unique("token");
        Map<String, Object> receipt = params("orderId", "GPA.1", "productId", guideId, "purchaseToken", token,
                "purchaseTime", 1700000000000L);
        Object answer = call("processAndroidReceipts", "validReceipts", Arrays.asList(receipt),
                "legacyReceipts", new ArrayList<>());
        assertFalse(answer instanceof Map);
        call("processAndroidReceipts", "validReceipts", Arrays.asList(receipt), "legacyReceipts", new ArrayList<>());
        assertEquals(1, ParseQuery.getQuery("Receipt").whereEqualTo("purchaseToken", token).find().size());
        Map<String, Object> guides = call("getTrailGuides", "appId", "YOUR_APP_ID", "os", "android", "purchases", new ArrayList<>());
        assertEquals(false, guideIn(guides, guideId).get("isAllowed"));
        try {
            call("mailchimpGetUserInfo", "email", unique("n") + "@example.org");
            fail();
        } catch (ParseException e) {
            assertEquals("Not Found", e.getMessage()); // MailchimpSubscription: not subscribed
        }
    }
}
