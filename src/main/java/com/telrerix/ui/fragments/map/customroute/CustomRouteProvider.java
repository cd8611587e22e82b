/*
 * Read interface the route panel and its rows use for totals, points and selection, whether the
 * route is being edited or only viewed.
 */
package com.telrerix.ui.fragments.map.customroute;

import com.telrerix.internals.model.CustomRoute;

import java.util.List;

import app.map.MapMarkerItem;

public interface CustomRouteProvider {
    double getDistance();
    double getDuration();
    void openRoute();
    int getPointCount();
    List<MapMarkerItem> getPoints();
    void showDetails();
    double getElevation();
    CustomRoute getRoute();
    void selectPoint(MapMarkerItem marker);
    void showOnMap();
    MapMarkerItem getSelectedPoint();
}
