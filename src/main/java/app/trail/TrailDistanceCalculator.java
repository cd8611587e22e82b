/*
 * Records, for a waypoint, how far along each trail network it sits: the main trip and each guide
 * route tied to it. loadGuideTrails runs once per instance: it makes sure the trip has a spatial
 * index and trail list and gathers the guide routes, taking them from NavigationManager or, if
 * that has none, from the database by the trip's guide id. calculateTrailDistances clears and
 * recomputes the waypoint's distance for each route in turn, main trip first. Where a waypoint has
 * an alternate coordinate, that coordinate is used instead of its own position.
 */
package app.trail;

import com.telrerix.internals.model.CustomRoute;
import com.telrerix.internals.model.Route;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.internals.model.TrailList;
import com.telrerix.internals.model.TrailPoint;
import com.telrerix.internals.model.WaypointBase;
import com.telrerix.internals.model.WaypointCustom;

import app.convert.AppDatabaseManager;
import app.convert.RouteStatements;
import app.dao.TrailDao;
import app.di.AppContainer;
import app.util.GeoUtils;

import java.util.List;

public class TrailDistanceCalculator
{
    /**
     * Guide routes found on the first load; null or empty when none exist.
     */
    private List<CustomRoute>   guideTrails;

    private NavigationManager guideStore;

    /**
     * Set after the first load and never reset, so guide routes added later are not picked up by
     * this instance.
     */
    private boolean loaded;

    private TrailGuideRoute trip;
    private AppDatabaseManager repository;

    public TrailDistanceCalculator(TrailGuideRoute trip)
    {
        this.trip = trip;
        repository = AppContainer.getInstance().getDatabaseManager();
        guideStore = AppContainer.getInstance().getNavigationManager();
    }

    /**
     * Snaps the waypoint to a guide route within 100.0 and records the distance under the route's
     * first trail. Guide routes taken from NavigationManager do not pass through initTrail, so one
     * with no spatial index is skipped.
     */
    private void applyGuideTrail(CustomRoute customRoute, WaypointBase waypoint)
    {
        QuadTreeNode spatialIndex = customRoute.getSpatialIndex();
        if (spatialIndex == null)
            return;

        TrailPoint point = null;
        if (waypoint.getAltCoordinate() == null)
        {
            point = spatialIndex.findNearestWithin(
                    waypoint.getLatitude(), waypoint.getLongitude(), 100.0);
        }
        else
        {
            point = spatialIndex.findNearestWithin(
                    waypoint.getAltCoordinateLat(), waypoint.getAltCoordinateLng(), 100.0);
        }
        if (point == null)
            return;

        waypoint.addGuideTrailDistance(customRoute,
                customRoute.getRouteInfo().get(0),
                point.getDistance());

    }

    /**
     * Snaps the waypoint to the main trip and sets its type. The type is 1 when a visible trail
     * point lies within 100.0 of the waypoint's own position, 0 when that match used the alternate
     * coordinate, and -1 when it falls back to the nearest point at any range.
     */
    private void applyMainTrail(Route trip, WaypointBase waypoint)
    {
        TrailPoint point     = null;
        TrailList trailList  = trip.getRouteInfo();
        QuadTreeNode spatialIndex = trip.getSpatialIndex();

        double latitude;
        double longitude;
        int type;

        if (waypoint.getAltCoordinate() == null)
        {
            latitude = waypoint.getLatitude();
            longitude = waypoint.getLongitude();
        }
        else
        {
            latitude = waypoint.getAltCoordinateLat();
            longitude = waypoint.getAltCoordinateLng();
        }

        // The first try only considers visible trail points within 100.0.
        point = spatialIndex.findNearestVisibleWithin(trailList, latitude,
                longitude, 100.0);
        if (point != null)
        {
            type = waypoint.getAltCoordinate() == null ? 1 : 0;

            // A custom waypoint with no elevation takes the elevation of the matched point.
            if (waypoint instanceof WaypointCustom && waypoint.getElevation() == null)
            {
               waypoint.setElevation(point.getElevation());
            }
        }
        else
        {
            // Not on main trail
            type = -1;
            // When nothing is found at all, the method returns before setting the type or any
            // distance, so the waypoint keeps the cleared state left by the caller.
            point = spatialIndex.findNearest(latitude, longitude);
            if (point == null)
            {
                // out of range
                return;
            }

            if (waypoint instanceof WaypointCustom && waypoint.getElevation() == null)
            {
                // In the fallback case, elevation is only copied when the haversine distance to
                // the nearest point is at most 100.0.
                double distance = GeoUtils.haversineDistance(latitude,point.getY(), longitude, point.getX());
                if (distance <= 100.0)
                {
                    waypoint.setElevation(point.getElevation());
                }
            }
        }

        waypoint.setType(type);
        waypoint.addGuideTrailDistance(trip, point.getTrailId(), point.getDistance());
        waypoint.setMainTrailDistance(point.getDistance());

    }

    /**
     * Fills in a missing spatial index or trail list and keeps any that are already present.
     */
    private void initTrail(Route route)
    {
        if (route.getSpatialIndex() == null)
        {
            route.setSpatialIndex(RouteStatements.loadRoute(route));
        }
        if (route.getRouteInfo() == null)
        {
            TrailDao dao = repository.getCacheHelperDao();
            route.setRouteInfo(new TrailList(
                    dao.getByRouteParseId(route.getUniqueKey()))
            );
        }

    }

    /**
     * Any later call returns at once, even if the first call found no guide routes.
     */
    private void loadGuideTrails()
    {
        if (loaded)
            return;

        initTrail(trip);

        guideTrails = guideStore.getRoutes();
        if (guideTrails == null || guideTrails.size()==0)
        {
            guideTrails = repository.getQuadTreeDao().getByMainRouteParseId(trip.getGuideId());
            if (guideTrails != null)
            {
                for (CustomRoute trail : guideTrails)
                {
                    initTrail(trail);
                }
            }
        }
        loaded = true;
    }


    /**
     * Clearing each route's distance before applying it means a waypoint that no longer snaps to
     * that route keeps no old value for it. Null guide entries are skipped.
     */
    public void calculateTrailDistances(WaypointBase waypoint)
    {
        loadGuideTrails();

        waypoint.clearGuideTrailDistances(trip);
        applyMainTrail(trip, waypoint);

        if (guideTrails != null)
        {
            for (CustomRoute trail : guideTrails)
            {
                if (trail == null)
                    continue;
                waypoint.clearGuideTrailDistances(trail);
                applyGuideTrail(trail, waypoint);
            }
        }
    }

}
