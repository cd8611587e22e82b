/*
 * Wraps three Parse Cloud functions for votes on WaypointComment targets: adding one, deleting
 * one, and fetching the user's votes changed since a stored timestamp. Each call sends a parameter
 * map; a ParseObject or list response is turned into UserVote models, and any other response goes
 * through ResponseHandler.parseResult to become a status-only result. Both conversions set
 * origValue equal to value and fix the target type to TYPE_COMMENT.
 */
package com.telrerix.internals.backend;

import com.telrerix.internals.model.UserProfilePrivate;
import com.telrerix.internals.model.UserVote;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import logging.AppLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class VoteBackendAdapter {
    private static final String TAG = "BackendAdapterVote";

    /**
     * Sends the vote for a WaypointComment target. A ParseException from the call reaches the
     * caller, unlike getUserVotes, which turns it into an error result.
     */
    public static ValueResult<UserVote> addVote(UserVote vote) throws ParseException {
        AppLog.debug(TAG, "addVote()");

        HashMap<String, Object> params = new HashMap<>();
        // The target class is fixed; the vote's own target type is not sent.
        params.put("targetClass", "WaypointComment");
        params.put("targetID", vote.getTargetId());
        params.put("value", vote.getValue());

        Object obj = ParseCloud.callFunction("addUserVote", params);

        // Any response that is not a ParseObject, including null, is handed to parseResult instead
        // of being converted.
        if (obj instanceof ParseObject) {
            ParseObject parseObject = (ParseObject) obj;
            AppLog.debug(TAG, "addVote(): ok");
            return new ValueResult<>(toUserVote(parseObject));
        }
        return new ValueResult<>(ResponseHandler.parseResult("addUserVote", obj));
    }

    /**
     * The vote is identified by its target alone, so no value is sent; whatever comes back is
     * interpreted by parseResult, and a ParseException reaches the caller.
     */
    public static BaseResult deleteVote(UserVote vote) throws ParseException {
        AppLog.debug(TAG, "deleteVote()");

        HashMap<String, Object> params = new HashMap<>();
        params.put("targetClass", "WaypointComment");
        params.put("targetID", vote.getTargetId());

        Object response = ParseCloud.callFunction("deleteUserVote", params);
        return ResponseHandler.parseResult("deleteUserVote", response);
    }

    /**
     * Incremental fetch: the profile's last-update millis become the "lastUpdate" date, so 0 sends
     * the epoch and asks for every vote. A list response is converted entry by entry; a
     * ParseException is logged and turned into an error result instead of propagating.
     */
    public static ValueResult<List<UserVote>> getUserVotes(final UserProfilePrivate userProfile) {
        AppLog.debug(TAG, "getUserVotes()");

        try {
            final HashMap<String, Object> params = new HashMap<>();
            long vl = userProfile.getVotesLastUpdate();
            params.put("lastUpdate", new Date(vl));
            Object response = ParseCloud.callFunction("getUserVotes", params);
            if (response instanceof ArrayList) {
                return readVotesFromResponse((ArrayList<HashMap<String, Object>>) response);
            }

            return new ValueResult<>(ResponseHandler.parseResult("getUserVotes", response));
        } catch (ParseException e) {
            AppLog.printException(e);
            return new ValueResult<>(ResponseHandler.errorResult("getUserVotes", e));
        }
    }

    /**
     * origValue starts equal to value. Deleted and value fields go through the to* helpers, so a
     * missing "isDeleted" reads as false and a missing "value" as 0.
     */
    private static UserVote toUserVote(ParseObject parseObject) {
        UserVote vote = new UserVote();
        vote.setObjectId(parseObject.getObjectId());
        vote.setValue(BackendHelper.toInt(parseObject.get("value")));
        vote.setOrigValue(vote.getValue());
        vote.setVoteDate((Date) parseObject.get("voteDate"));
        vote.setTargetType(UserVote.TYPE_COMMENT);
        ParseUser user = (ParseUser) parseObject.get("user");
        vote.setUserId(user.getObjectId());
        vote.setTargetId((String) parseObject.get("targetID"));
        vote.setDeleted(BackendHelper.toBoolean(parseObject.get("isDeleted")));
        vote.setUpdatedAt(parseObject.getUpdatedAt());
        return vote;
    }

    /**
     * Entries for other target classes and entries without a user are skipped. For example three
     * entries, one of another class and one with a null user, yield a list of one vote. updatedAt
     * is read from the map's own "updatedAt" entry.
     */
    private static ValueResult<List<UserVote>> readVotesFromResponse(ArrayList<HashMap<String, Object>> votes) {
        AppLog.debug(TAG, "readVotesFromResponse()");
        List<UserVote> userVotes = new ArrayList<>();

        for (HashMap<String, Object> vote : votes) {
            String targetClass = (String) vote.get("targetClass");
            if (!"WaypointComment".equals(targetClass)) {
                continue;
            }
            UserVote userVote = new UserVote();
            userVote.setObjectId((String) vote.get("id"));
            userVote.setValue(BackendHelper.toInt(vote.get("value")));
            userVote.setOrigValue(userVote.getValue());
            userVote.setVoteDate((Date) vote.get("voteDate"));
            userVote.setTargetType(UserVote.TYPE_COMMENT);
            ParseUser user = (ParseUser) vote.get("user");
            if (user == null)
                continue;
            userVote.setUserId(user.getObjectId());
            userVote.setTargetId((String) vote.get("targetID"));
            userVote.setDeleted(BackendHelper.toBoolean(vote.get("isDeleted")));
            userVote.setUpdatedAt((Date) vote.get("updatedAt"));
            userVotes.add(userVote);
        }
        AppLog.debug(TAG, "readVotesFromResponse(): end");
        return new ValueResult<>(userVotes);
    }
}
