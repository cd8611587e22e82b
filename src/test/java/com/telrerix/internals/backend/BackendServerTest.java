package com.telrerix.internals.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The social calls that no app-code test in AppBackendTest takes, sent through the Parse client
 * of the app (pointed at the backend stand-in by its settings) with the parameters and read with
 * the types UserBackendAdapter uses: requests, settings, blocking, unfollowing and invite links.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {

    @Before
    public void pointAppAtBackend() throws Exception {
        AppBackend.point();
    }

    @After
    public void logOut() {
        ParseUser.logOut();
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
}
