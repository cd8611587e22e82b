/*
 * Reads and writes comment data on the Parse backend. Public comments are read through two cloud
 * functions and mapped to Comment models; private notes and public waypoint comments are saved,
 * found, updated and deleted as PrivateComment and WaypointComment objects. Reads return a
 * RouteResult or ValueResult holding either data or an error built by ResponseHandler, whereas
 * writes throw ParseException to the caller. getRouteComments wraps one route into the batch call
 * getCommentsForRoutes, and both comment-reading paths end in toCommentModel. The queries, saves,
 * deletes and cloud calls here are the synchronous Parse variants.
 */
package com.telrerix.internals.backend;

import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.internals.model.WaypointBase;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import app.account.AccountManager;
import app.comments.Comment;
import app.comments.UserNote;
import app.util.StringUtils;
import logging.AppLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Comment backend API.
 */
public class CommentBackend {
    /**
     * Gets comments for trails.
     */
    public static RouteResult getCommentsForRoutes(List<TrailGuideRoute> routes) {
        AppLog.debug("BackendAdapterComments", "getAllComments()");

        try {
            HashMap<String, Object> arguments = new HashMap<>();

            List<HashMap<String, Object>> routeArgs = new ArrayList<>();
            // Each route gets one argument map. trailID is always set; lastUpdate is added only
            // when the route's stored comment timestamp is nonzero, converted from milliseconds to
            // a Date.
            for(TrailGuideRoute route : routes) {
                HashMap<String, Object> args = new HashMap<>();
                args.put("trailID", route.getGuideId());
                if(route.getCommentLastUpdate() != 0) {
                    args.put("lastUpdate", new Date(route.getCommentLastUpdate()));
                }
                routeArgs.add(args);
            }
            arguments.put("routes", routeArgs);

            AppLog.debug("BackendAdapterComments", "getAllComments(): callFunction(Parse.FUNC_GET_ROUTE_COMMENTS)");
            Object response = ParseCloud.callFunction("getRouteComments", arguments);
            AppLog.debug("BackendAdapterComments", "getAllComments(): end");

            // A list response is the success shape and is handled by readCommentsFromResponse.
            // Anything else goes through ResponseHandler.parseResult, which reads code and msg
            // from a map, and a non-map response gives a plain BaseResult.
            if(response instanceof ArrayList) {
                return readCommentsFromResponse((ArrayList<HashMap<String, Object>>) response);
            }
            else {
                BaseResult r = ResponseHandler.parseResult("getRouteComments", response);
                return new RouteResult(r);
            }

        } catch (ParseException e) {
            AppLog.printException(e);
            return new RouteResult(ResponseHandler.errorResult("getRouteComments", e));
        }
    }

    /**
     * Single-route form of getCommentsForRoutes; it sends a one-element list so the same response
     * parsing applies.
     */
    public static RouteResult getRouteComments(TrailGuideRoute route) {
        AppLog.debug("BackendAdapterComments", "getRouteComments()");

        List<TrailGuideRoute> routes = new ArrayList<>(1);
        routes.add(route);

        return getCommentsForRoutes(routes);
    }

    public static RouteResult getWaypointComments(WaypointBase wpt, long lastUpdate) {
        AppLog.debug("BackendAdapterComments", "getWaypointComments()");

        try {
            HashMap<String, Object> arguments = new HashMap<>();
            arguments.put("waypointId", wpt.getWaypointGlobalId());
            // Same convention as the route call: a zero timestamp sends no lastUpdate key.
            if(lastUpdate != 0) {
                arguments.put("lastUpdate", new Date(lastUpdate));
            }

            Object response = ParseCloud.callFunction("getWaypointComments", arguments);

            // A map response is expected to hold a comments list and a deleted id list. A null
            // comments value would throw NullPointerException at size(), and this catch does not
            // handle that.
            if(response instanceof HashMap) {
                HashMap<String, Object> commentsMap = (HashMap<String, Object>) response;

                ArrayList<HashMap<String, Object>> commentsArray = (ArrayList<HashMap<String, Object>>) commentsMap.get("comments");
                List<Comment> comments = new ArrayList<>(commentsArray.size());
                for(HashMap<String, Object> commentMap : commentsArray) {
                    // The waypoint id comes from the requested waypoint, not from each comment
                    // map.
                    Comment comment = toCommentModel(wpt.getWaypointGlobalId(), commentMap);
                    comments.add(comment);
                }

                // deletedIds is null when the key is absent and is passed on unchanged.
                ArrayList<String> deletedIds = (ArrayList<String>) commentsMap.get("deleted");

                AppLog.debug("BackendAdapterComments", "getWaypointComments(): ok: comments=" + comments.size());
                return new RouteResult(comments, deletedIds);

            }
            else {
                AppLog.debug("BackendAdapterComments", "getWaypointComments(): empty res");
                BaseResult r = ResponseHandler.parseResult("getWaypointComments", response);
                return new RouteResult(r);
            }
        } catch (ParseException e) {
            AppLog.printException(e);
            return new RouteResult(ResponseHandler.errorResult("getWaypointComments", e));
        }
    }

    /**
     * Copies one comment map into a Comment. location is optional, and the coordinates stay unset
     * when it is missing. dateWritten must be present, because it is read with getTime() and
     * stored as epoch milliseconds.
     */
    private static Comment toCommentModel(String waypointId,
                                          HashMap<String, Object> map )
    {
        Comment comment = new Comment();
        comment.setObjectId((String)map.get("id"));
        comment.setWaypointId(waypointId);
        comment.setText((String) map.get("commentText"));

        ParseGeoPoint loc = (ParseGeoPoint) map.get("location");
        if(loc != null)
        {
            comment.setLongitude(loc.getLongitude());
            comment.setLatitude(loc.getLatitude());
        }

        comment.setUserId((String)map.get("writerID"));
        comment.setUserName((String) map.get("writerName"));
        comment.setScore(BackendHelper.toInt(map.get("score")));
        comment.setDeleted(BackendHelper.toBoolean(map.get("isDeleted")));
        Date dt = (Date) map.get("dateWritten");
        comment.setDateWritten(dt.getTime());
        comment.setCreatedAt((Date) map.get("createdAt"));
        comment.setUpdatedAt((Date) map.get("updatedAt"));
        return comment;
    }

    /**
     * Maps each entry of one waypoint's comments list, tagging every comment with the waypoint id
     * taken from the enclosing map.
     */
    private static List<Comment> readWaypointComments(String waypointId,
                                                      ArrayList<HashMap<String, Object>> input)
    {
        List<Comment> result = new ArrayList<>(input.size());
        for(HashMap<String, Object> map2 : input) {
            Comment comment = toCommentModel(waypointId, map2);
            result.add(comment);
        }

        return result;
    }

    /**
     * Expects a list of per-route maps, each with a waypoints list (entries holding id and
     * comments) and a deleted id list. Comments from all routes and waypoints are flattened into
     * one list, and all deleted ids are concatenated. For example, two routes with 3 and 2
     * comments and with 1 and 0 deleted ids yield 5 comments and 1 id.
     */
    private static RouteResult readCommentsFromResponse(ArrayList<HashMap<String, Object>> input) {
        AppLog.debug("BackendAdapterComments", "readCommentsFromResponse()");

        List<Comment> result = new ArrayList<>();
        List<String> deleted = new ArrayList<>();
        for(HashMap<String, Object> map : input) {
            ArrayList<HashMap<String, Object>> waypoints = (ArrayList<HashMap<String, Object>>) map.get("waypoints");
            for(HashMap<String, Object> map2 : waypoints)
            {
                String waypointId = (String)map2.get("id");
                List<Comment> comments = readWaypointComments(waypointId, (ArrayList<HashMap<String, Object>>) map2.get("comments"));
                result.addAll(comments);
            }

            // Unlike the single-waypoint call, a missing deleted list here makes addAll throw
            // NullPointerException.
            ArrayList<String> aDeleted = (ArrayList<String>) map.get("deleted");
            deleted.addAll(aDeleted);
        }

        AppLog.debug("BackendAdapterComments", "readCommentsFromResponse(): end");
        return new RouteResult(result, deleted);
    }

    /**
     * Returns the raw PrivateComment rows of the current account user, capped at 1000, and leaves
     * model conversion to the caller. Failures come back as an error result.
     */
    public static ValueResult<List<ParseObject>> getPrivateComments(AccountManager acctManager) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("PrivateComment");
        query.whereEqualTo("user", acctManager.getCurrentParseUser());
        query.setLimit(1000);

        try {
            List<ParseObject> result = query.find();
            return new ValueResult<>(result);
        } catch (ParseException e) {
            AppLog.reportException(e);
            return new ValueResult<>(ResponseHandler.errorResult("PrivateComment", e));
        }
    }

    /**
     * Creates a new PrivateComment and copies the generated object id and updatedAt back into the
     * note; the later update and delete calls use that id to find it. The user field is taken from
     * ParseUser.getCurrentUser(), while access is set for acctManager's user.
     */
    public static void savePrivateComment(final UserNote comment, AccountManager acctManager) throws ParseException {
        ParseGeoPoint point = new ParseGeoPoint(comment.getLatitude(), comment.getLongitude());

        ParseObject ParseObject = new ParseObject("PrivateComment");
        ParseObject.put("commentText", comment.getText());
        ParseObject.put("dateWritten", comment.getDateWrittenDate());
        ParseObject.put("location", point);
        ParseObject.put("waypointID", comment.getWaypointId());
        ParseObject.put("user", ParseUser.getCurrentUser());

        // The third argument is false here and true in saveWaypointComment; both calls pass false
        // as the fourth.
        BackendHelper.setObjectAccess(ParseObject, acctManager.getCurrentParseUser(), false, false);

        ParseObject.save();
        comment.setObjectId(ParseObject.getObjectId());
        comment.setUpdatedAt(ParseObject.getUpdatedAt());
    }

    /**
     * Creates a WaypointComment with the writer id and name from the model. Only the object id is
     * copied back, not updatedAt.
     */
    public static void saveWaypointComment(final Comment waypointComment, AccountManager acctManager) throws ParseException {

        ParseGeoPoint point = new ParseGeoPoint(waypointComment.getLatitude(), waypointComment.getLongitude());

        ParseObject comment = new ParseObject("WaypointComment");
        comment.put("commentText", waypointComment.getText());
        comment.put("dateWritten", waypointComment.getDateWrittenDate());
        comment.put("location", point);
        comment.put("waypointID", waypointComment.getWaypointId());
        comment.put("writerID", waypointComment.getUserId());
        comment.put("writerName", waypointComment.getUserName());
        BackendHelper.setObjectAccess(comment, acctManager.getCurrentParseUser(), true, false);

        comment.save();
        waypointComment.setObjectId(comment.getObjectId());
    }

    /**
     * Checks if the waypoint comment exists.
     */
    public static boolean waypointCommentExists(final Comment waypointComment) throws ParseException {
        // Writer id plus the exact dateWritten serve as the comment's identity, so a comment
        // counts as existing when any row matches both.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("WaypointComment");
        query.whereEqualTo("writerID", waypointComment.getUserId());
        query.whereEqualTo("dateWritten", waypointComment.getDateWrittenDate());

        List<ParseObject> result = query.find();

        return (result != null) && (result.size() > 0);
    }

    public static List<ParseObject> findPrivateComments(UserNote privateComment, AccountManager acctManager) throws ParseException {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("PrivateComment");
        query.whereEqualTo("user", acctManager.getCurrentParseUser());
        query.whereEqualTo("dateWritten", privateComment.getDateWrittenDate());

        List<ParseObject> result = query.find();

        // Returns null rather than an empty list when nothing matches, so callers must null-check.
        return result != null && result.size() > 0 ? result : null;
    }

    /**
     * Updates waypoint comment if it's changed.
     */
    public static void updateWaypointComment(final Comment comment) throws ParseException {
        // A comment that was never saved has no object id and is skipped without any backend call.
        String parseId = comment.getObjectId();

        if (StringUtils.isNullOrEmpty(parseId)) {
            return;
        }
        ParseObject parseComment = BackendHelper.getParseObject("WaypointComment", parseId);

        if (parseComment != null) {
            // Update source comment.
            String oldRemoteText = parseComment.getString("commentText");
            // Saves only when the remote text is non-null and differs from the local text. A
            // remote comment without text is left as is, and updatedAt changes only after a real
            // save.
            if (oldRemoteText != null && ! oldRemoteText.equals(comment.getText())) {
                parseComment.put("commentText", comment.getText());

                parseComment.save();
                comment.setUpdatedAt(parseComment.getUpdatedAt());
            }
        }
    }

    /**
     * Updates private comment if it's changed.
     */
    public static void updatePrivateComment(final UserNote comment) throws ParseException {

        // Follows the same steps as updateWaypointComment for a PrivateComment. No object id or no
        // remote object means no change, and the text is saved only when the remote text is
        // non-null and different.
        String parseId = comment.getObjectId();

        if (StringUtils.isNullOrEmpty(parseId)) {
            return;
        }

        ParseObject parseComment = BackendHelper.getParseObject("PrivateComment", parseId);

        if (parseComment != null) {
            // Update source comment.
            String oldRemoteText = parseComment.getString("commentText");
            if (oldRemoteText != null && ! oldRemoteText.equals(comment.getText())) {
                parseComment.put("commentText", comment.getText());
                parseComment.save();
                comment.setUpdatedAt(parseComment.getUpdatedAt());
            }
        }
    }

    /**
     * Deletes by the stored object id. A missing id, or an object that cannot be loaded, is
     * silently ignored.
     */
    public static void deleteWaypointComment(Comment waypointComment) throws ParseException {
        String remoteId = waypointComment.getObjectId();

        if (StringUtils.isNullOrEmpty(remoteId)) {
            return;
        }

        ParseObject parseComment = BackendHelper.getParseObject("WaypointComment", remoteId);

        if (parseComment != null) {
            parseComment.delete();
        }
    }

    /**
     * Same as deleteWaypointComment, for a PrivateComment.
     */
    public static void deletePrivateComment(UserNote privateComment) throws ParseException {
        String remoteId = privateComment.getObjectId();

        if (StringUtils.isNullOrEmpty(remoteId)) {
            return;
        }

        ParseObject parseComment = BackendHelper.getParseObject("PrivateComment", remoteId);

        if (parseComment != null) {
            parseComment.delete();
        }
    }
}
