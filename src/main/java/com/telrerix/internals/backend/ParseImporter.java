/*
 * Turns backend trail data into local database rows. saveUpdatedTrails merges fetched article
 * objects and replaces a stored copy only when the fetched one is newer. parseTrailsToDatabase
 * first deletes a route's existing junctions, points, quad-tree nodes and trails in one
 * transaction, then walks the trail_objects array. For each trail it inserts the row, converts the
 * coordinate string into points through the native library, and stores the junctions, while one
 * shared bounding box grows to cover every point. At the end it sets directions, length and bounds
 * on the route and loads all points into a new quad tree.
 */
package com.telrerix.internals.backend;

import androidx.room.RoomDatabase;

import com.telrerix.hsa_library.utils.NativeLibraryJniInterfaces;
import com.telrerix.internals.model.Article;
import com.telrerix.internals.model.BoundingBox;
import com.telrerix.internals.model.Trail;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.internals.model.TrailJunction;
import com.telrerix.internals.model.TrailPoint;
import com.parse.ParseObject;

import app.convert.AppDatabaseManager;
import app.dao.ArticleDao;
import app.dao.PointDao;
import app.dao.QuadTreeNodeDao;
import app.dao.TrailDao;
import app.dao.TrailJunctionDao;
import app.di.AppContainer;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import app.trail.QuadTreeNode;
import app.util.StringUtils;
import app.util.UnitFormatter;

import logging.AppLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ParseImporter {

    /**
     * The native call returns one row per point in the order distance, y, x, elevation. Each point
     * gets its loop index as its sequence number and the space-separated token at the same index
     * as its label. The caller's bounding box is widened in place, so successive trails share one
     * box. Precondition: the native parser yields no more points than there are tokens, or
     * labels[i] throws ArrayIndexOutOfBoundsException.
     */
    private static List<TrailPoint> parseCoordinates(long routeId, long trailId, String coordinates, BoundingBox boundingBox) {
        final List<TrailPoint> list = new ArrayList<>();
        double[][] pointsArray = NativeLibraryJniInterfaces.getAllCoords(coordinates);
        final String[] labels = coordinates.split(" ");

        for (int i = 0, pointsArrayLength = pointsArray.length; i < pointsArrayLength; i++) {
            double distance = pointsArray[i][0];
            double y = pointsArray[i][1];
            double x = pointsArray[i][2];
            double elevation = pointsArray[i][3];

            final TrailPoint point = new TrailPoint(routeId, trailId, y, x, elevation, distance, i);
            list.add(point);

            point.setLabel(labels[i]);

            if (y < boundingBox.minY) {
                boundingBox.minY = y;
            }
            if (y > boundingBox.maxY) {
                boundingBox.maxY = y;
            }

            if (x < boundingBox.minX) {
                boundingBox.minX = x;
            }
            if (x > boundingBox.maxX) {
                boundingBox.maxX = x;
            }
        }

        return list;
    }

    /**
     * Stores one trail's junctions and, whenever a junctions array is present, makes sure the
     * first and last point indexes each appear as a thisPointIndex. A missing junctions key stores
     * nothing. Added endpoint rows use -1 as the other index and a null other-trail id. Example: a
     * 120-point trail with one junction at index 40 ends up with rows for 0, 40 and 119, in that
     * order. With no points the last index is -1 and is stored as is.
     */
    private static void parseTrailJunctions(long routeId, Trail trail, List<TrailPoint> points, JSONObject routeMap, TrailJunctionDao dao) {
        List<TrailJunction> list;

        if (!routeMap.containsKey("junctions")) {
            return;
        }

        final JSONArray jsonItems = (JSONArray) routeMap.get("junctions");
        if (jsonItems.size() == 0) {
            // there are no junctions, create fake record for the first and last points
            list = new ArrayList<>(2);
            final int lastPointIndex = points.size() - 1;

            final TrailJunction fakeJunctionFirst = new TrailJunction(0, -1, routeId, trail.getId(), trail.getRawId(), null);
            final TrailJunction fakeJunctionLast = new TrailJunction(lastPointIndex, -1, routeId, trail.getId(), trail.getRawId(), null);

            list.add(fakeJunctionFirst);
            list.add(fakeJunctionLast);
        } else {
            list = new ArrayList<>(jsonItems.size());
            for (int i = 0; i < jsonItems.size(); i++) {
                final JSONObject stringObjectMap = (JSONObject) jsonItems.get(i);
                // Values are read through toString and Integer.parseInt, so both JSON numbers and
                // numeric strings are accepted; a missing key throws NullPointerException.
                String trailId = stringObjectMap.get("trailID").toString();
                int thatPointIndex = Integer.parseInt(stringObjectMap.get("thatTrailIndex").toString());
                int thisPointIndex = Integer.parseInt(stringObjectMap.get("thisTrailIndex").toString());

                TrailJunction junction = new TrailJunction(thisPointIndex, thatPointIndex, routeId, trail.getId(), trail.getRawId(), trailId);
                list.add(junction);
            }
            // make sure start/finish points of the trail exist
            boolean hasZeroPoint = false;
            final int lastPointIndex = points.size() - 1;
            boolean hasLastPoint = false;
            // Only thisPointIndex is checked, so a real junction already at an endpoint suppresses
            // the added record for that end.
            for (TrailJunction junction : list) {
                if (junction.getThisPointIndex() == 0) {
                    hasZeroPoint = true;
                }
                if (junction.getThisPointIndex() == lastPointIndex) {
                    hasLastPoint = true;
                }
            }
            if (!hasZeroPoint) {
                // we have to add first one
                TrailJunction firstJunction = new TrailJunction(
                        0, -1, routeId, trail.getId(), trail.getRawId(), null);
                list.add(0, firstJunction);
            }
            if (!hasLastPoint) {
                TrailJunction lastJunction = new TrailJunction(
                        lastPointIndex, -1, routeId, trail.getId(), trail.getRawId(), null);
                list.add(lastJunction);
            }
        }

        for (TrailJunction junction : list) {
            dao.insert(junction);
        }
    }

    /**
     * Runs all deletes and inserts in one transaction. Any exception skips
     * setTransactionSuccessful, so the whole batch is rolled back and the method returns false. A
     * stored row is replaced only when the fetched updatedAt is strictly later, so equal
     * timestamps keep the stored copy.
     */
    public static boolean saveUpdatedTrails(List<ParseObject> objects) {
        AppDatabaseManager mDatabaseManager = AppContainer.getInstance().getDatabaseManager();
        ArticleDao dao = mDatabaseManager.getArticleDao();

        RoomDatabase database = mDatabaseManager.getDatabase();
        database.beginTransaction();
        try {

            for (ParseObject object : objects) {
                Article oldRoute = dao.getByObjectId(object.getObjectId());
                if (oldRoute != null) {
                    // Both the stored and the fetched object need a non-null updatedAt; a null
                    // throws and aborts the whole batch.
                    final Date oldDate = oldRoute.getUpdatedAt();
                    if (object.getUpdatedAt().getTime() > oldDate.getTime()) {
                        // replace with a new object
                        dao.delete(oldRoute);
                        dao.insert(new Article(object));
                    }
                } else {
                    // not stored yet
                    dao.insert(new Article(object));
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            AppLog.reportException(e);
            return false;
        } finally {
            database.endTransaction();
        }
        return true;
    }

    /**
     * Returns null when clearing the old data fails; exceptions raised later propagate to the
     * caller. Old rows are keyed two ways: junctions and points by the route's row id, quad-tree
     * nodes and trails by its guide id.
     */
    public static QuadTreeNode parseTrailsToDatabase(TrailGuideRoute route, JSONObject map) {
        AppLog.debug("ParseImporter", "parseTrailsToDatabase()");

        AppDatabaseManager mDatabaseManager = AppContainer.getInstance().getDatabaseManager();
        RoomDatabase database = mDatabaseManager.getDatabase();
        TrailDao trailDao = mDatabaseManager.getCacheHelperDao();
        QuadTreeNodeDao quadTreeDao = mDatabaseManager.getTrailHelperDao();
        TrailJunctionDao junctionDao = mDatabaseManager.getExportDao();
        PointDao pointDao = mDatabaseManager.getRouteHelperDao();

        // clear old data for the route
        AppLog.debug("ParseImporter", "parseTrailsToDatabase(): Remove current Route data");
        try {
            database.beginTransaction();

            junctionDao.deleteByRouteId(route.getId());
            pointDao.deleteByRouteId(0, route.getId());
            quadTreeDao.deleteByRoute(route.getGuideId());

            trailDao.deleteByRouteParseId(route.getGuideId());

            database.setTransactionSuccessful();
        } catch (Exception e) {
            AppLog.reportException(e);
            return null;
        } finally {
            database.endTransaction();
            AppLog.debug("ParseImporter", "parseTrailsToDatabase(): end");
        }

        AppLog.debug("ParseImporter", "parseTrailsToDatabase(): getStringList");
        // A missing primary_trail entry is treated as an empty list, so no trail is marked
        // primary.
        List<String> primaryList = BackendHelper.getMapArrayList(map, "primary_trail");
        if (primaryList == null) {
            primaryList = new ArrayList<>(0);
        }

        final List<TrailPoint> allPoints = new ArrayList<>();
        // Bounds start at 10000 and -10000 so that the first point, for coordinates inside that
        // range, sets both the minimum and the maximum of each axis. For example, a first point at
        // y 47.1, x 8.5 makes minY and maxY 47.1 and minX and maxX 8.5.
        final BoundingBox boundingBox = new BoundingBox(10000, -10000, 10000, -10000);

        if (map.containsKey("trail_objects")) {
            AppLog.debug("ParseImporter", "parseTrailsToDatabase(): TRAIL_OBJECTS");
            final JSONArray jsonItems = (JSONArray) map.get("trail_objects");

            for (int i = 0; i < jsonItems.size(); i++) {
                final JSONObject stringObjectMap = (JSONObject) jsonItems.get(i);
                final String trailName = BackendHelper.getMapString(stringObjectMap, "name", null);
                final String trailId = BackendHelper.getMapString(stringObjectMap, "id", null);
                final String coordinates = BackendHelper.getMapString(stringObjectMap, "coordinates", null);
                final boolean isPrimary = primaryList.contains(trailId);

                final String colorString = BackendHelper.getMapString(stringObjectMap, "color", null);
                final Integer color = StringUtils.isNullOrEmpty(colorString) ? null : UnitFormatter.parseHexColor(colorString);
                final Integer lineWidth = BackendHelper.getInteger(stringObjectMap, "line_width", null);

                final Trail trail = new Trail(route.getGuideId(), trailId, trailName, isPrimary, color, lineWidth);

                // The generated row id is stored on the trail before its points and junctions are
                // built, because both take trail.getId().
                final long trailRowId = trailDao.insert(trail);
                trail.setId(trailRowId);
                AppLog.debug("ParseImporter", "parseTrailsToDatabase(): before parseCoordinates");

                final List<TrailPoint> picketPoints = parseCoordinates(route.getId(), trail.getId(), coordinates, boundingBox);
                allPoints.addAll(picketPoints);

                AppLog.debug("ParseImporter", "parseTrailsToDatabase(): parseTrailJunctionsToDatabase: trail name=" + trailName);
                parseTrailJunctions(route.getId(), trail, picketPoints, stringObjectMap, junctionDao);
                AppLog.debug("ParseImporter", "parseTrailsToDatabase(): parseTrailJunctionsToDatabase: end");

            }
        }

        // Runs after every trail has been read, so the center reflects all points of the route.
        boundingBox.computeCenter();

        // 1. save primary guide direction
        final String primaryDirection = BackendHelper.getMapString(map, "primary_direction", null);
        final String secondaryDirection = BackendHelper.getMapString(map, "secondary_direction", null);
        // 2. save path length
        final Double guideLength = BackendHelper.getMapDouble(map, "trail_length", 0.0);

        route.setPrimaryDirection(primaryDirection);
        route.setSecondaryDirection(secondaryDirection);
        route.setTrailBounds(boundingBox);
        route.setTrailLength(guideLength);

        // The route's directions, bounds and length are set before this call, so create receives
        // the updated route.
        final QuadTreeNode quadTree = QuadTreeNode.create(route, mDatabaseManager, pointDao);
        quadTree.addItems(allPoints);

        route.setTrailBounds(boundingBox);
        // The route is updated only in memory; this method does not write it to the database.
        route.setQuadTreeId(quadTree.getTileId());

        AppLog.debug("ParseImporter", "parseTrailsToDatabase(): end");
        return quadTree;
    }
}
