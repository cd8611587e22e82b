/*
 * Handles Parse push broadcasts itself: it reads the JSON in the "com.parse.Data" extra, picks an
 * action by its "title" field, and hands the parsed values to SocialManager on the disk I/O
 * executor. Three titles are handled: "unfollow" removes a relation, "relation" records a pending
 * invite or request, and "checkin" refreshes check-ins for a list of user ids. Any other title is
 * ignored. A missing required field or malformed JSON throws, is caught at the end and is only
 * logged.
 */
package com.telrerix.internals.services.messages;

import app.social.SocialManager;

import android.content.Context;
import android.content.Intent;

import app.di.AppContainer;

import logging.AppLog;

import com.telrerix.internals.backend.UserBackendAdapter;
import com.parse.ParsePushBroadcastReceiver;

import app.core.AppExecutors;

import app.util.DateParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomParsePushBroadcastReceiver extends ParsePushBroadcastReceiver {
	
	@Override 
	public void onReceive(Context context, Intent intent) {
		// Process push notification
		try {
			SocialManager manager = AppContainer.getInstance().getSocialManager();
			AppExecutors executors = AppContainer.getInstance().getAppExecutors();
			
			// Broadcasts without extras, or without the Parse payload, return before any JSON is
			// parsed.
			if (intent.getExtras() == null || !intent.getExtras().containsKey("com.parse.Data")) {
				return;
			}

			JSONObject json = new JSONObject(intent.getExtras().getString("com.parse.Data"));
			// getString and getJSONObject throw when the key is absent, so a push without title or
			// params ends in the catch below.
			String title = json.getString("title");
			JSONObject params = json.getJSONObject("params");
			AppLog.debug("CustomParsePushBroadcastReceiver", "params: " + params.toString());
			
			if ("unfollow".equals(title)) {
			    // Unfollow
			     String hikerUserId = params.getString("hikerUserId");
                 String followerUserId = params.getString("followerUserId");
                 String relationId = params.getString("relationId");
                 
                 executors.getDiskIO().execute(() -> unfollowUser(manager, hikerUserId, followerUserId, relationId));
			} else if ("relation".equals(title)) {
			    // Follow
			    int status = UserBackendAdapter.statusFromName(params.getString("status"));
			    // statusFromName gives 0 for a name it does not map, and such a push is dropped
			    // without queuing any work.
			    if (status == 0) {
			        AppLog.error("CustomParsePushBroadcastReceiver", "Relation push notifications contains unknown status");
			        return;
			    }
			    // date, username and displayName are optional and are passed on as null when
			    // absent; the other fields are required.
			    Date acceptDate = params.has("date") ? 
			            DateParser.parse(params.getString("date")) : null;
			    String username = params.has("username") ? params.getString("username") : null;
			    String displayName = params.has("displayName") ? params.getString("displayName") : null;
			    String targetUserId = params.getString("targetUserId");
			    String ownerUserId = params.getString("ownerUserId");
			    
			    // The type decides which id names the relation: "invite" reads inviteId and any
			    // other type reads requestId. For example, type "request" with requestId "r1"
			    // gives relationId "r1" and isInviteNotification false.
			    boolean isInviteNotification = "invite".equals(params.getString("type"));
			    String relationId = isInviteNotification ? params.getString("inviteId") : 
			        params.getString("requestId");
			    
			    executors.getDiskIO().execute(() -> saveRelationPush(manager, relationId, isInviteNotification, ownerUserId, targetUserId
                        , username, displayName, status, acceptDate));
			} else if ("checkin".equals(title)) {
			    // Checkins of the given users
		        JSONArray userIdsParam = params.getJSONArray("userIds");
                if (userIdsParam == null) {
                    AppLog.error("CustomParsePushBroadcastReceiver", "Checkins push notifications doesn't contain userIds");
                    return;
                }
                List userIds = new ArrayList(userIdsParam.length());
                for (int i = 0; i < userIdsParam.length(); i++) {
                    userIds.add(userIdsParam.getString(i));
                }
                executors.getDiskIO().execute(() -> saveCheckinUsers(manager, userIds));
			}
		} catch (Exception e) {
		    // Exceptions from parsing are only logged, so a malformed push never propagates out of
		    // onReceive.
		    AppLog.printException(e);
		}
	}
	
	private static void unfollowUser(SocialManager manager, String hikerUserId, String followerUserId, String relationId) {
	    manager.onRelationRemovedPush(hikerUserId, followerUserId, relationId);
	}
	
	private static void saveRelationPush(SocialManager manager, String relationId, boolean isInviteNotification
	        , String userId, String targetUserId, String username, String displayName, int status, Date acceptDate) {
	    manager.onPendingRelationPush(relationId, isInviteNotification, userId, targetUserId, username, displayName, status, acceptDate);
	}
	
	private static void saveCheckinUsers(SocialManager manager, List userIds) {
	    manager.refreshHikersCheckins(userIds);
	}
}
