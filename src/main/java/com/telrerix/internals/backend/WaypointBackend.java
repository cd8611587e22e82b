/*
 * Stores a user's waypoint photos and custom waypoints on Parse as WaypointPhoto and
 * CustomWaypoint objects. Photos are tied to the user through acctManager.getUserId() and tracked
 * locally through PhotoInfo's variant, which holds the remote object id after upload and is read
 * again for deletion. Custom waypoints are written through fillCustomWaypointFields on creation
 * and later updated or deleted by the object id stored on the model. fetchElevation can pull a
 * server-side elevation back into a waypoint. getWaypointPhotos returns null and
 * getCustomWaypoints returns an error result on failure, while the other methods throw
 * ParseException.
 */
package com.telrerix.internals.backend;

import com.telrerix.internals.model.WaypointCustom;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import app.account.AccountManager;
import app.comments.PhotoInfo;
import app.util.StringUtils;
import logging.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Waypoints backend API.
 */
public class WaypointBackend {

    /**
     * Fetch photos.
     */
    public static List<ParseObject> getWaypointPhotos(AccountManager acctManager) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("WaypointPhoto");
        query.whereEqualTo("parseUser", acctManager.getUserId());
        // Returns up to 3000 photo rows, sorted by waypoint id so that rows for the same waypoint
        // are adjacent.
        query.setLimit(3000);
        query.orderByAscending("waypoint_id");

        try {
            List<ParseObject> result = query.find();
            return result;
        } catch (ParseException e) {
            AppLog.reportException(e);
            // Callers must treat null as a failed query.
            return null;
        }
    }

    /**
     * Saves photo information to backend.
     */
    public static void uploadWaypointPhoto(AccountManager acctManager, String waypointId, PhotoInfo photoInfo) throws ParseException {

        ParseObject parseObject = new ParseObject("WaypointPhoto");
        parseObject.put("waypoint_id", waypointId);
        // The unique id is the waypoint id, a dash and a random int, which can be negative:
        // waypoint wp7 and nextInt -42 give wp7--42.
        parseObject.put("uniqueId", waypointId + "-" + new Random().nextInt());
        parseObject.put("date_written", new Date());
        parseObject.put("waypointType", "userCreated");
        parseObject.put("parseUser", acctManager.getUserId());

        // The fileSize column receives the photo's timestamp value.
        parseObject.put("fileSize", photoInfo.getTimestamp());
        // The file is read from the path held in the photo name.
        ParseFile parseFile = new ParseFile(new File(photoInfo.getPhotoName()));
        parseObject.put("scaledImage", parseFile);

        parseObject.save();
        // The new object id is kept in the photo's variant, which deleteWaypointPhoto later uses
        // as the remote id.
        photoInfo.setVariant(parseObject.getObjectId());
    }

    /**
     * Deletes photo from backend.
     */
    public static void deleteWaypointPhoto(PhotoInfo photoInfo) throws ParseException {
        // A photo that was never uploaded has no variant and is skipped.
        String remoteId = photoInfo.getVariant();

        if (StringUtils.isNullOrEmpty(remoteId)) {
            return;
        }

        ParseObject parseComment = BackendHelper.getParseObject("WaypointPhoto", remoteId);

        if (parseComment != null) {
            parseComment.delete();
        }
    }

    /**
     * Fetches custom waypoints.
     */
    public static ValueResult<List<ParseObject>> getCustomWaypoints(AccountManager acctManager) {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("CustomWaypoint");

        query.whereEqualTo("parseUser", acctManager.getCurrentParseUser());
        // At most 1000 custom waypoints are returned.
        query.setLimit(1000);

        try {
            List<ParseObject> result = query.find();
            return new ValueResult<>(result);
        } catch (ParseException e) {
            AppLog.reportException(e);
            return new ValueResult<>(ResponseHandler.errorResult("CustomWaypoint", e));
        }
    }

    /**
     * Saves new custom waypoint.
     */
    public static void saveCustomWaypoint(WaypointCustom waypoint, AccountManager acctManager) throws ParseException {
        ParseObject parseObject = new ParseObject("CustomWaypoint");

        fillCustomWaypointFields(parseObject, waypoint, acctManager.getCurrentParseUser());

        parseObject.save();
        // Only the object id is copied back; updateCustomWaypoint, deleteCustomWaypoint and
        // fetchElevation all depend on it.
        waypoint.setObjectId(parseObject.getObjectId());
    }

    private static void fillCustomWaypointFields(ParseObject parseObject, WaypointCustom waypoint, ParseUser acctUser) {
        ParseGeoPoint point = new ParseGeoPoint(waypoint.getLatitude(), waypoint.getLongitude());

        parseObject.put("waypoint_id", waypoint.getWaypointGlobalId());

        // trailObjects is always a one-element list holding the waypoint's route id.
        List<String> trailObjects = new ArrayList<>(1);
        trailObjects.add(waypoint.getRouteGlobalId());
        parseObject.put("trailObjects", trailObjects);
        parseObject.put("waypoint_name", waypoint.getWaypointName());
        parseObject.put("desc", waypoint.getWaypointDisplayDescription());

        parseObject.put("icon_set", waypoint.getTypes());
        // The millisecond dateWritten is stored as a Date, and findCustomWaypoints matches on this
        // same value.
        parseObject.put("date_written", new Date(waypoint.getDateWritten()));
        parseObject.put("location", point);
        // The owner is ParseUser.getCurrentUser(), while access is set for acctUser from the
        // account manager.
        parseObject.put("parseUser", ParseUser.getCurrentUser());

        BackendHelper.setObjectAccess(parseObject, acctUser, false, false);
    }

    public static List<ParseObject> findCustomWaypoints(WaypointCustom waypoint, AccountManager acctManager) throws ParseException {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("CustomWaypoint");
        query.whereEqualTo("parseUser", acctManager.getCurrentParseUser());
        // An exact date_written match within the user's waypoints acts as the identity; the method
        // returns null when none match.
        query.whereEqualTo("date_written", new Date(waypoint.getDateWritten()));

        List<ParseObject> result = query.find();

        return result != null && result.size() > 0 ? result : null;
    }

    /**
     * Updates a waypoint on the backend.
     */
    public static boolean updateCustomWaypoint(WaypointCustom waypoint) throws ParseException {
        // Returns false only when no object id is stored. A missing remote object still yields
        // true, without anything being saved.
        String parseId = waypoint.getObjectId();

        if (StringUtils.isNullOrEmpty(parseId)) {
            return false;
        }

        ParseObject parseWaypoint = BackendHelper.getParseObject("CustomWaypoint", waypoint.getObjectId());

        if (parseWaypoint != null) {
            {
                // Update source object.
                parseWaypoint.put("waypoint_name", waypoint.getWaypointName());
                parseWaypoint.put("desc", waypoint.getWaypointDisplayDescription());

                ParseGeoPoint location = new ParseGeoPoint(waypoint.getLatitude(), waypoint.getLongitude());
                parseWaypoint.put("location", location);
                parseWaypoint.put("icon_set", waypoint.getTypes());
                parseWaypoint.put("date_written", new Date(waypoint.getDateWritten()));

                // Elevation is never sent from the model. A null local elevation clears the remote
                // field, while a non-null one leaves the stored value untouched.
                if(waypoint.getElevation() == null) {
                    parseWaypoint.remove("elevation");
                }

                parseWaypoint.save();
            }
        }

        return true;
    }

    public static void deleteCustomWaypoint(WaypointCustom waypoint) throws ParseException {
        String remoteId = waypoint.getObjectId();

        if (StringUtils.isNullOrEmpty(remoteId)) {
            return;
        }

        ParseObject parseWaypoint = BackendHelper.getParseObject("CustomWaypoint", remoteId);

        if (parseWaypoint != null) {
            parseWaypoint.delete();
        }
    }

    /**
     * Fetches elevation for a waypoint.
     */
    public static boolean fetchElevation(WaypointCustom waypoint) throws ParseException {
        String objectId = waypoint.getObjectId();
        if(StringUtils.isNullOrEmpty(objectId)) {
            return false;
        }

        // A waypoint that already has an elevation is not fetched again.
        if (waypoint.getElevation() != null) {
            return false;
        }

        ParseObject po = BackendHelper.getParseObject("CustomWaypoint", objectId);
        if (po == null) {
            return false;
        }
        // fetch reloads the object from the server, so the elevation check sees the current server
        // row.
        po.fetch();

        // Returns true only when an elevation was found and copied to the waypoint; every other
        // exit returns false.
        if (!po.has("elevation")) {
            return false;
        }

        waypoint.setElevation(po.getDouble("elevation"));
        return true;
    }

}
