/*
 * Captures a guide's display name once, at construction, and returns it unchanged as the route
 * name.
 */
package com.telrerix.internals.model;

public class RouteNameHolder {

    private final String routeName;

    public RouteNameHolder(Guide route) {
        String guideId = route.guideId;
        routeName = route.displayName;
    }

    public String getRouteName() {
        return routeName;
    }
}
