/*
 * Holds one route point while a route is edited: the trail point the user picked, the trail it
 * lies on, an optional replacement point from route planning, and whether it is the route's first
 * or last point. getPoint prefers the replacement, so the point shown on the map follows the
 * planned route. The first and last flags are set by the editor whenever points are added or
 * removed.
 */
package com.telrerix.ui.fragments.map.customroute;

import app.di.AppContainer;

import com.telrerix.internals.model.CustomRoute;
import com.telrerix.internals.model.Route;
import com.telrerix.internals.model.Trail;
import com.telrerix.internals.model.TrailPoint;

import app.trail.NavigationManager;

public class RoutePointDraft {
    private Route service;
    private Trail segment;
    private TrailPoint startPoint;
    private TrailPoint overridePoint;
    private boolean first;
    private boolean last;
    private CustomRoute route;

    public RoutePointDraft(Route routeService, TrailPoint point, TrailPoint overridePoint) {
        this.service = routeService;
        setStartPoint(point);
        this.overridePoint = overridePoint;
    }

    Trail getSegment() {
        return segment;
    }

    public CustomRoute getRoute() {
        return route;
    }

    TrailPoint getOverridePoint() {
        return overridePoint;
    }

    TrailPoint getStartPoint() {
        return startPoint;
    }

    /**
     * Uses the navigation manager's current route, not the Route passed to the constructor, to
     * measure from the segment to the start point.
     */
    public double getDistance() {
        NavigationManager dataService = AppContainer.getInstance().getNavigationManager();
        return dataService.getCurrentRoute().distanceTo(segment, startPoint);
    }
    public TrailPoint getPoint() {
        if (overridePoint != null)
            return overridePoint;
        else
            return startPoint;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isLast() {
        return last;
    }

    public void setRoute(CustomRoute route) {
        this.route = route;
    }

    void setOverridePoint(TrailPoint value) {
        this.overridePoint = value;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    /**
     * A null value changes nothing, and the segment is looked up again from the point's trail id,
     * so segment and start point always change together.
     */
    void setStartPoint(TrailPoint value) {
        if (value != null) {
            this.segment = service.getRouteInfo().getTrailById(value.getTrailId());
            this.startPoint = value;
        }
    }
}
