/*
 * Saves, lists, converts, updates and deletes a user's custom routes, stored as Route objects on
 * Parse. saveRoute fills every column through fillRouteFields and copies the new object id and
 * updatedAt back. updateRoute and deleteRoute locate the row by its uniqueId column, taken from
 * the route's unique key, rather than by object id. getRoutes returns raw rows for toRoute to
 * convert and reports failures as an error result, while the write methods throw ParseException.
 */
package com.telrerix.internals.backend;

import com.telrerix.internals.model.CustomRoute;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import app.account.AccountManager;
import app.util.StringUtils;
import logging.AppLog;

import java.util.List;

/**
 * Route backend API.
 */
public class RouteBackend {
    /**
     * Saves new route.
     */
    public static void saveRoute(CustomRoute route, AccountManager acctManager) throws ParseException {

        ParseObject parseObject = new ParseObject("Route");

        fillRouteFields(parseObject, route, acctManager.getCurrentParseUser());

        parseObject.save();
        route.setObjectId(parseObject.getObjectId());
        route.setUpdatedAt(parseObject.getUpdatedAt());
    }

    public static ValueResult<List<ParseObject>> getRoutes(AccountManager accountManager) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Route");
        query.whereEqualTo("created_by", accountManager.getCurrentParseUser());
        // Only the first 1000 routes of the user are returned.
        query.setLimit(1000);

        try {
            List<ParseObject> result = query.find();
            return new ValueResult<>(result);
        } catch (ParseException e) {
            AppLog.reportException(e);
            return new ValueResult<>(ResponseHandler.errorResult("Route", e));
        }
    }

    public static CustomRoute toRoute(ParseObject o) throws ParseException {
        CustomRoute r = new CustomRoute();
        r.setObjectId(o.getObjectId());
        r.setUpdatedAt(o.getUpdatedAt());

        // The guide id is read back from ios_guide_id; fillRouteFields writes the same value to
        // both ios_guide_id and android_trail_id.
        r.setMainRouteParseId(BackendHelper.getString(o, "ios_guide_id", ""));
        r.setParseId(BackendHelper.getString(o, "uniqueId", ""));
        r.setName(BackendHelper.getString(o, "route_name", ""));
        r.setDescription(BackendHelper.getString(o, "route_description", ""));
        r.setPins(BackendHelper.getStringList(o, "pins"));
        // fetchIfNeeded may load the creating user from the server, so this line can block and
        // throw ParseException. A row without created_by cannot be converted here.
        r.setUserId(o.getParseUser("created_by").fetchIfNeeded().getObjectId());
        r.setTrailLength(BackendHelper.getDouble(o, "length", 0d));
        return r;
    }

    public static List<ParseObject> findRoutes(CustomRoute route, AccountManager acctManager) throws ParseException {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Route");
        query.whereEqualTo("created_by", acctManager.getCurrentParseUser());
        // Matches on the route's unique key within the current user's routes, and returns null
        // rather than an empty list when nothing matches.
        query.whereEqualTo("uniqueId", route.getUniqueKey());

        List<ParseObject> result = query.find();

        return result != null && result.size() > 0 ? result : null;
    }

    /**
     * Updates the route.
     */
    public static void updateRoute(CustomRoute route) throws ParseException {
        String parseId = route.getUniqueKey();

        if (StringUtils.isNullOrEmpty(parseId)) {
            return;
        }

        // Looks the row up by its uniqueId column instead of by object id, so a route that has its
        // key can be updated even when no object id was stored on it.
        ParseObject parseRoute = BackendHelper.findObjectByField("Route", "uniqueId", route.getUniqueKey());

        if (parseRoute != null) {
            {
                // Update source object.

                parseRoute.put("route_name", route.getName());
                // Only name, description, pins, length, ascent and descent are rewritten.
                // uniqueId, the guide ids, the creator and the access settings keep their saved
                // values.
                parseRoute.put("route_description", route.getDescription());
                parseRoute.put("pins", route.getPins());
                parseRoute.put("length", route.getTrailLength());
                parseRoute.put("total_ascent", route.getTotalAscent());
                parseRoute.put("total_descent", route.getTotalDescent());

                parseRoute.save();
                route.setUpdatedAt(parseRoute.getUpdatedAt());
            }
        }
    }

    /**
     * A route without a unique key, or whose row is not found, is left alone.
     */
    public static void deleteRoute(CustomRoute route) throws ParseException {
        String uniqueId = route.getUniqueKey();

        if (StringUtils.isNullOrEmpty(uniqueId)) {
            return;
        }

        ParseObject parseObject = BackendHelper.findObjectByField("Route", "uniqueId", uniqueId);

        if (parseObject != null) {
            parseObject.delete();
        }
    }

    /**
     * Writes every Route column used on creation. The creator comes from
     * ParseUser.getCurrentUser(), while the access settings use the account manager's user passed
     * in as acctUser.
     */
    private static void fillRouteFields(ParseObject parseRoute, CustomRoute route, ParseUser acctUser){
        parseRoute.put("uniqueId", route.getUniqueKey());
        parseRoute.put("route_name", route.getName());
        parseRoute.put("route_description", route.getDescription());

        parseRoute.put("ios_guide_id", route.getMainRouteParseId());
        parseRoute.put("android_trail_id", route.getMainRouteParseId());

        parseRoute.put("pins", route.getPins());
        parseRoute.put("length", route.getTrailLength());
        parseRoute.put("total_ascent", route.getTotalAscent());
        parseRoute.put("total_descent", route.getTotalDescent());
        parseRoute.put("created_by", ParseUser.getCurrentUser());

        BackendHelper.setObjectAccess(parseRoute, acctUser, false, false);
    }

}
