/*
 * Backs the route panel for a saved route that is only viewed: totals come straight from the route
 * object and points from the marker store. Detail and edit requests close the route editor through
 * the map host before opening the saved route elsewhere. Selecting a point starts a route from
 * that marker instead of editing it.
 */
package com.telrerix.ui.fragments.map.customroute;

import android.os.Handler;
import android.os.Looper;

import com.telrerix.internals.model.CustomRoute;

import java.util.List;

import app.map.MapController;
import app.map.MapMarkerItem;
import app.map.MarkerController;

public class ViewRouteProvider implements CustomRouteProvider {

    private CustomRoutePanel panel;
    private MapController mapHost;
    private MarkerController routeStore;
    private CustomRoute route;

    public ViewRouteProvider(MapController mapHost, MarkerController routeStore, CustomRoutePanel panel, CustomRoute route) {
        this.mapHost = mapHost;
        this.routeStore = routeStore;
        this.panel = panel;
        this.route = route;
    }


    private void hideMapPanel() {
        mapHost.closeRouteEditor();
    }

    private void showRouteDetails() {
        mapHost.getMapState().openSavedPlace(route);
    }

    @Override
    public double getDistance() {
        // Calls on the route without a null check, so this provider needs a non-null route for its
        // totals and point count.
        return route.getTrailLength();
    }

    @Override
    public double getDuration() {
        return route.getTotalAscent();
    }

    @Override
    public void openRoute() {
        if (route != null) {
            mapHost.closeRouteEditor();
            mapHost.getMapState().showEditDialog(route);
        }
    }

    @Override
    public int getPointCount() {
        // The count comes from the route's pins while getPoints reads the marker store, so the
        // adapter relies on the store holding at least that many markers.
        return route.getPins().size();
    }

    @Override
    public List<MapMarkerItem> getPoints() {
        return routeStore.getRouteMarkers();
    }

    @Override
    public void showDetails() {
        if (route == null)
            return;

        // The editor is closed first, and the route opens in it again 400 ms later on the main
        // thread.
        mapHost.closeRouteEditor();
        new Handler(Looper.getMainLooper())
                .postDelayed(this::showRouteDetails, 400);
    }

    @Override
    public double getElevation() {
        return route.getTotalDescent();
    }

    @Override
    public CustomRoute getRoute() {
        return route;
    }

    @Override
    public void selectPoint(MapMarkerItem marker) {
        // Selecting a point hands the marker to the map host to start a route from it, then
        // collapses the sheet.
        mapHost.startRouteFromMarker(marker);
        panel.collapse();
    }

    @Override
    public void showOnMap() {
        if (route == null)
            return;

        // Gives the route to the map state with hideMapPanel as the callback, which closes the
        // editor afterwards.
        mapHost.getMapState().confirmDelete(route, this::hideMapPanel);
    }

    @Override
    public MapMarkerItem getSelectedPoint() {
        return routeStore.getSelectedMarker();
    }
}
