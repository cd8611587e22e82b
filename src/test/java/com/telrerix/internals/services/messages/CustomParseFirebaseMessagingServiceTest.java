/*
 * Checks that a server push about an invite ends as a stored invite and a shown notification. The
 * test signs the invitee up through the app, creates the inviting user and a PendingRelation row
 * straight on the backend, then hands a push to the messaging service. It waits on the
 * SocialManager until the invite is listed, checks the invite's ids, and then checks the
 * notification the app posted.
 */
package com.telrerix.internals.services.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.telrerix.R;
import com.telrerix.internals.backend.AppBackend;
import com.telrerix.internals.backend.UserBackendAdapter;
import com.telrerix.internals.backend.ValidatedResult;
import com.telrerix.internals.model.UserPendingRel;
import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.ui.MainScreen;

import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.AccountManager;
import app.di.AppContainer;
import app.social.SocialManager;

/**
 * A push from the server: the messaging service hands it to the app's push receiver, which stores
 * a received invite for the signed-in user, and the app then notifies of it.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomParseFirebaseMessagingServiceTest {

    /**
     * Runs after each test, so a later test in the same JVM starts signed out.
     */
    @After
    public void logOut() {
        ParseUser.logOut();
    }

    @Test
    public void invitePushIsStoredAndNotified() throws Exception {
        AppBackend.point();
        AccountManager account = AppContainer.getInstance().getAccountManager();
        // The invitee is signed in through the app, so its id is the one the app uses, and the
        // invite is addressed to it.
        MainScreen.signUp("invitee", new UserProfilePrivate());
        // the server stores the invite before it pushes it (the app's reload after the push keeps
        // only the relations the server lists)
        String lead = "lead" + System.nanoTime();
        // The inviting user is created on the backend directly, as another phone would; the
        // nanoTime suffix keeps the name unique across runs.
        ValidatedResult created = UserBackendAdapter.createUser(lead, lead + "@example.org", "secret", "Lea", null, null,
                null, null, null, true);
        assertTrue(created.isSuccess());
        ParseObject invite = new ParseObject("PendingRelation");
        invite.put("type", "INVITE");
        invite.put("from", created.objectId);
        invite.put("to", account.getUserId());
        invite.put("status", "SENT");
        invite.put("datetime", new Date());
        invite.save();

        JSONObject params = new JSONObject().put("status", "SENT").put("type", "invite").put("inviteId", invite.getObjectId())
                .put("ownerUserId", created.objectId).put("targetUserId", account.getUserId()).put("username", lead)
                .put("displayName", "Lea");
        Bundle push = new Bundle();
        // The payload travels as a JSON string under "data", with title "relation" and the params
        // nested in it.
        push.putString("data", new JSONObject().put("title", "relation").put("params", params).toString());
        Robolectric.setupService(CustomParseFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));

        SocialManager social = AppContainer.getInstance().getSocialManager();
        // Polls the main looper for up to 30 seconds, because the service's reload finishes
        // asynchronously.
        MainScreen.idleUntil(social::hasPendingRelations);
        List<UserPendingRel> invites = social.getPendingRelations().getReceivedInvites();
        assertEquals(invite.getObjectId(), invites.get(0).getPendingId());
        assertEquals(created.objectId, invites.get(0).getUserId());

        // Lets the clock run 3 seconds, so main-looper work scheduled within that span has run
        // before the notifications are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Context context = RuntimeEnvironment.getApplication();
        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(context.getString(R.string.new_invite_notify_title), shadowOf(shown.get(0)).getContentTitle());
        // "Lea" comes in as both the created user's display name and the push's displayName.
        assertEquals(context.getString(R.string.new_invite_notification, "Lea"),
                shown.get(0).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }
}
