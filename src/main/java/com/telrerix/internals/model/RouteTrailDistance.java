/*
 * Groups a route, a trail on it and a distance, each set once in the constructor. toString reads
 * both names, so route and trail must be non-null there.
 */
package com.telrerix.internals.model;

public class RouteTrailDistance {

    private Route route;
    private Trail trail;
    private double distance;

    public RouteTrailDistance(Route route, Trail trail, double distance) {

        this.route = route;
        this.trail = trail;
        this.distance = distance;
    }

    public double getDistance() {

        return distance;
    }

    public Route getRoute() {
        return route;
    }

    public Trail getTrail() {
        return trail;
    }

    @Override
    public String toString() {
        return "route: " + route.getName() + ", trail: " + trail.getName() + ", distance: " + getDistance();
    }
}
