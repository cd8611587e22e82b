/*
 * Fetches waypoints for trail guides from the getGuideWaypointsV2 cloud function and converts each
 * returned map into a DefaultWaypoint. getGuideWaypoints is the public entry: it wraps one guide
 * into a list for getAllWaypoints, which sends one request entry per guide and then merges the
 * waypoints and deleted ids of every matching guide result into a single CommentsResult.
 * toWaypoint converts one waypoint map and returns null for waypoints without a location, which
 * the caller drops.
 */
package com.telrerix.internals.backend;

import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.TrailGuideRoute;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;

import logging.AppLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WaypointBackendAdapter {
    private static final String TAG = "BackendAdapterWaypoints";

    private static CommentsResult getAllWaypoints(List<TrailGuideRoute> requiredGuides) {
        AppLog.debug(TAG, "getAllWaypoints()");

        try {
            HashMap<String, Object> params = new HashMap<>();
            List<HashMap<String, Object>> guides = new ArrayList<>();
            for (TrailGuideRoute guide : requiredGuides) {
                HashMap<String, Object> g = new HashMap<>();
                g.put("guideId", guide.getGuideId());
                // A last-update of 0 is left out so the backend returns every waypoint for that
                // guide rather than only recent changes.
                if (guide.getWaypointLastUpdate() != 0) {
                    g.put("lastUpdate", new Date(guide.getWaypointLastUpdate()));
                }
                // Only bit 0 of meta matters: meta 3 gives 3 & 1 = 1 and sends the flag, meta 2
                // gives 0 and does not.
                if ((guide.getMeta() & 1) > 0) {
                    g.put("forceReadDeleted", true);
                }
                guides.add(g);
            }
            params.put("guides", guides);
            AppLog.debug(TAG, "getAllWaypoints(): callFunction(FUNC_GET_GUIDE_WAYPOINTS)");
            Object response = ParseCloud.callFunction("getGuideWaypointsV2", params);
            AppLog.debug(TAG, "getAllWaypoints(): callFunction(FUNC_GET_GUIDE_WAYPOINTS): end");

            if (response instanceof ArrayList) {
                List<DefaultWaypoint> waypoints = new ArrayList<>();
                List<String> deleted = new ArrayList<>();
                // Results whose "id" matches no requested guide are skipped. Waypoints and deleted
                // ids from all guides are merged into flat lists, so which guide each came from is
                // not kept.
                for (HashMap<String, Object> guideResult : (ArrayList<HashMap<String, Object>>) response) {
                    TrailGuideRoute guide = findGuide(requiredGuides, (String) guideResult.get("id"));
                    if (guide == null)
                        continue;
                    ArrayList<HashMap<String, Object>> w = (ArrayList<HashMap<String, Object>>) guideResult.get("waypoints");
                    if (w != null) {
                        for (HashMap<String, Object> waypoint : w) {
                            DefaultWaypoint wpt = toWaypoint(waypoint);
                            if (wpt == null) {
                                continue;
                            }
                            waypoints.add(wpt);
                        }
                    }
                    // Deleted ids are appended as they come, with no removal of duplicates across
                    // guides.
                    ArrayList<String> d = (ArrayList<String>) guideResult.get("deleted");
                    if (d != null)
                        deleted.addAll(d);
                }
                AppLog.debug(TAG, "getAllWaypoints(): ok");
                return new CommentsResult(waypoints, deleted);
            }
            AppLog.debug(TAG, "getAllWaypoints(): empty result");
            // Any response that is not a list is handed to parseResult and becomes a status-only
            // result.
            return new CommentsResult(ResponseHandler.parseResult("getGuideWaypointsV2", response));
        } catch (ParseException e) {
            AppLog.printException(e);
            return new CommentsResult(ResponseHandler.errorResult("getGuideWaypointsV2", e));
        }
    }

    /**
     * Linear scan that returns the first guide with an equal id, or null when none matches.
     */
    private static TrailGuideRoute findGuide(List<TrailGuideRoute> requiredGuides, String id) {
        for(TrailGuideRoute g: requiredGuides) {
            if (g.getGuideId().equals(id))
                return g;
        }
        return null;
    }

    public static CommentsResult getGuideWaypoints(TrailGuideRoute guide) {
        AppLog.debug(TAG, "getGuideWaypoints(): guideId=" + guide.getGuideId());
        List<TrailGuideRoute> guides = new ArrayList<>(1);
        guides.add(guide);
        return getAllWaypoints(guides);
    }

    private static DefaultWaypoint toWaypoint(HashMap<String, Object> waypoint) {
        final DefaultWaypoint wpt = new DefaultWaypoint();
        wpt.setObjectId((String) waypoint.get("id"));
        wpt.setWaypointGlobalId((String) waypoint.get("waypointId"));
        wpt.setCreatedAt((Date) waypoint.get("createdAt"));
        wpt.setUpdatedAt((Date) waypoint.get("updatedAt"));
        wpt.setWaypointName((String) waypoint.get("waypointName"));
        wpt.setDescription((String) waypoint.get("descriptionText"));
        ParseGeoPoint location = (ParseGeoPoint) waypoint.get("location");
        if (location == null) {
            return null;
        }
        wpt.setLongitude(location.getLongitude());
        wpt.setLatitude(location.getLatitude());
        wpt.setElevation(BackendHelper.toDouble(waypoint.get("elevation")));
        wpt.setMainTrailDistance(BackendHelper.toDouble(waypoint.get("trailDistance")));
        // A wrongly typed iconSet is reported and setTypesWithDefault is not called, so the
        // waypoint keeps its default types.
        if (waypoint.containsKey("iconSet")) {
            try {
                List<String> ic = (List<String>) waypoint.get("iconSet");
                wpt.setTypesWithDefault(ic);
            } catch (Exception e) {
                AppLog.reportException(e);
            }
        }
        wpt.setTownGuide((String) waypoint.get("townGuide"));
        if (waypoint.containsKey("altCoordinates")) {
            // There is no catch here. A non-List value throws ClassCastException, and
            // getAllWaypoints does not catch it.
            List<Double> lst = (List<Double>) waypoint.get("altCoordinates");
            wpt.setAltCoordinates(lst);
        }
        if (waypoint.containsKey("knownElevation") ) {
            wpt.setElevationIfValid(BackendHelper.toDouble(waypoint.get("knownElevation")));
        }
        if (waypoint.containsKey("alternateId")) {
            wpt.setAlternateId((String)waypoint.get("alternateId"));
        }

        // Called after every other field has been set, so it sees the final name, description and
        // other values.
        wpt.buildSearchColumn();

        return wpt;
    }
}
