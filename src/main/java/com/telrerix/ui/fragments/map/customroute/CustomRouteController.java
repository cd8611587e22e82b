/*
 * Runs the map's custom-route editor: tapped or dragged trail points become route markers in the
 * marker store, a route is planned through them, and the result is drawn as the
 * "custom-route-temp" overlay. Each add, drag or confirmed delete ends in afterPointRemoved, which
 * replans when at least two markers remain and otherwise only refreshes the panel. Planning,
 * uploading and saving are asynchronous results observed with the host fragment as lifecycle
 * owner, with its progress overlay shown meanwhile. The panel reads totals and points back through
 * the provider interface. A successful save clears all editor state.
 */
package com.telrerix.ui.fragments.map.customroute;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.account.StatusResult;
import app.di.AppContainer;
import app.dialog.CreateRouteDialog;
import app.dialog.DialogUtils;
import app.map.MapController;
import app.map.MapFragment;
import app.map.MapMarkerItem;
import app.map.MapOverlayManager;
import app.map.MarkerController;
import app.map.MarkerItem;

import com.telrerix.R;
import com.telrerix.internals.model.CustomRoute;
import com.telrerix.internals.model.TrailPoint;
import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.model.Marker;

import java.util.List;

import app.trail.NavigationManager;
import app.trail.RoutePlanner;

/**
 * The panel only treats this object as editable while it is the panel's provider, which show sets
 * and clearRoute removes.
 */
public class CustomRouteController implements EditableRouteProvider {

    private CustomRoutePanel panel;
    private MapController mapFragment;
    private MapFragment hostFragment;
    private MapOverlayManager routeLayer;
    private MarkerController routeStore;
    private NavigationManager dataService;
    private CustomRoute route;
    private RoutePlanner routeEngine;
    private Context context;

    public CustomRouteController(Context context, MapController mapFragment, MapFragment hostFragment, MapOverlayManager routeLayer, MarkerController routeStore, CustomRoutePanel panel) {
        this.context = context;
        this.mapFragment = mapFragment;
        this.hostFragment = hostFragment;
        this.routeLayer = routeLayer;
        this.routeStore = routeStore;
        this.panel = panel;

        this.routeEngine = RoutePlanner.instance();
        this.dataService = AppContainer.getInstance().getNavigationManager();
    }

    /**
     * Deletes a marker only when the user confirmed, re-flags the first and last markers, and
     * moves the selection to the marker that took the removed one's place.
     */
    private void removePoint(MapMarkerItem marker, boolean confirmed) {
        if (confirmed) {
            List<MapMarkerItem> markers = routeStore.getRouteMarkers();
            if (markers == null) {
                return;
            }

            // The index is read before removal because the removed marker can no longer be found
            // afterwards.
            int index = markers.indexOf(marker);

            boolean removed = routeStore.removeRouteMarker(marker);
            if (removed) {
                markers = routeStore.getRouteMarkers();
                // Flags are rebuilt for every remaining marker, so removing either end promotes
                // its neighbour to start or end.
                for (int i = 0; i < markers.size(); i++) {
                    MapMarkerItem currentMarker = markers.get(i);
                    MarkerItem item = currentMarker.getItem();
                    item.routePoint.setFirst(i == 0);
                    item.routePoint.setLast(i == markers.size() - 1);
                }

                // With markers [A, B, C], removing C leaves size 2 and index 2, which drops to 1
                // and selects B; removing A selects the new index 0, which is B; removing the only
                // marker gives -1 and selects nothing.
                if (index == markers.size())
                    index--;

                if (index >= 0) {
                    MapMarkerItem nextMarker = markers.get(index);
                    routeStore.setSelected(nextMarker);
                }

                afterPointRemoved(marker);
            }
        }
    }

    private void runAfterRouteRequest(Runnable onSuccess, String name, String note) {
        observeRouteRequest(name, note, onSuccess);
    }

    /**
     * On a finished status the editor is cleared before onSuccess runs, so the callback sees no
     * route markers. Any other status keeps the wait overlay up.
     */
    private void onSaveResult(Runnable onSuccess, StatusResult status) {
        if (status.isFinished()) {
            clearRoute();
            hostFragment.hideProgress();
            onSuccess.run();
        } else {
            hostFragment.showProgressFor(status);
        }
    }

    /**
     * Same handling as onSaveResult, used when an already saved route is written again.
     */
    private void onLoadResult(Runnable onSuccess, StatusResult status) {
        if (status.isFinished()) {
            clearRoute();
            hostFragment.hideProgress();
            onSuccess.run();
        } else {
            hostFragment.showProgressFor(status);
        }
    }

    /**
     * Does nothing unless a saved route was set through setRoute and the store holds at least one
     * marker.
     */
    private void selectFirstPoint() {
        if (route != null && routeStore.getRouteMarkers() != null && routeStore.getRouteMarkers().size() > 0) {
            MapMarkerItem marker = routeStore.getRouteMarkers().get(0);
            routeStore.setSelected(marker);
            panel.onSelectedMarkerChanged();
        }
    }

    /**
     * Reselects the given marker only if it is still in the store; a null or removed marker just
     * refreshes the panel.
     */
    private void removePointAndRefresh(MapMarkerItem marker) {
        if (routeStore.getRouteMarkers().contains(marker)) {
            routeStore.setSelected(marker);
        }

        panel.refreshPanelContent();
    }

    private void observeRouteRequest(String name, String note, Runnable onSuccess) {
        this.hostFragment.showProgress();
        // The result is observed with the host fragment as owner, so the callback stops once that
        // fragment's lifecycle ends.
        dataService
                .uploadRouteAsync(name, note, routeEngine)
                .observe(this.hostFragment, (s) -> onSaveResult(onSuccess, s));
    }

    private void observeRouteSave(Runnable onSuccess) {
        this.hostFragment.showProgress();
        dataService
                .createRouteAsync(route, routeEngine)
                .observe(this.hostFragment, (s) -> onLoadResult(onSuccess, s));
    }

    /**
     * Fewer than two markers cannot be planned: one marker hides the old route line, zero needs no
     * hiding, and both only refresh; two or more start a new plan.
     */
    private void afterPointRemoved(MapMarkerItem marker) {
        int count = routeStore.getRouteMarkers().size();

        if (count < 2) {
            if (count == 1) {
                routeLayer.hideOverlay("custom-route-temp");
            }
            removePointAndRefresh(marker);
        } else {
            recalculateRoute(marker);
        }
    }

    private void recalculateRoute(MapMarkerItem affectedMarker) {
        // Waypoints follow the store's marker order, so the route runs from the first marker to
        // the last.
        routeEngine.setWaypoints(routeStore.getRouteMarkers());
        this.hostFragment.showProgress();
        routeEngine.planRouteAsync().observe(this.hostFragment, isSnapped -> onRouteCalculated(affectedMarker, isSnapped));
    }

    /**
     * Removes the drawn route, detaches this controller from the panel and empties the marker
     * store, which also makes getPointCount return 0.
     */
    private void clearRoute() {
        routeLayer.hideOverlay("custom-route-temp");
        routeLayer.hideAllRoutes();
        panel.setProvider(null);
        routeStore.clearRouteMarkers();
    }

    private void closeEditor() {
        mapFragment.stopRouteEditing();
    }

    /**
     * After planning, the affected marker's displayed point becomes the planner's match for its
     * start point; then the old line is removed and the new one drawn only if the planner returned
     * points.
     */
    private void onRouteCalculated(MapMarkerItem affectedMarkerItem, Boolean isSnapped) {
        if (affectedMarkerItem != null) {
            MarkerItem item = affectedMarkerItem.getItem();
            TrailPoint startPoint = item.routePoint.getStartPoint();
            TrailPoint endPoint = routeEngine.findMatchingPoint(startPoint);
            item.routePoint.setOverridePoint(endPoint);
        }

        this.hostFragment.hideProgress();
        routeLayer.hideAllRoutes();
        routeLayer.hideOverlay("custom-route-temp");
        List<LatLng> routePoints = routeEngine.getRoutePoints();
        if (routePoints != null) {
            routeLayer.addRouteOverlay("custom-route-temp", routePoints);
        }
        removePointAndRefresh(affectedMarkerItem);
    }

    /**
     * New points always go at the end: the first marker is flagged first and not last, every later
     * one is flagged last and the former last marker loses that flag and has its icon redrawn.
     */
    public void addPoint(TrailPoint point) {
        RoutePointDraft routePoint = new RoutePointDraft(this.dataService.getCurrentRoute(), point, null);
        List<MapMarkerItem> markers = routeStore.getRouteMarkers();
        boolean isFirstMarker = markers == null || markers.size() == 0;
        routePoint.setFirst(isFirstMarker);
        routePoint.setLast(!routePoint.isFirst());
        if (markers != null && markers.size() > 0) {
            MapMarkerItem lastMarker = markers.get(markers.size() - 1);
            lastMarker.getItem().routePoint.setLast(false);
            routeStore.updateIcon(lastMarker, false);
        } else {
            routePoint.setFirst(true);
        }
        MapMarkerItem marker = routeStore.addRoutePoint(routePoint, true, true);
        // Passing the new marker lets onRouteCalculated snap it to the planned route once planning
        // ends.
        afterPointRemoved(marker);
    }

    public void onPolylineChanged(Marker polylineMarker) {
        routeStore.deselectMarker();
        routeStore.onSelectionChanged(polylineMarker);
        panel.onSelectedMarkerChanged();
    }

    /**
     * Snaps a dragged marker to the nearest point of the current route, then replans around it.
     */
    public void onMarkerDragged(Marker dragMarker) {
        LatLng dragPosition = dragMarker.getPosition();
        TrailPoint newPoint = this.dataService.getCurrentRoute().findNearest(dragPosition.latitude, dragPosition.longitude);
        // With no nearby point the marker keeps the dropped position and its start point is
        // unchanged.
        if (newPoint == null)
            return;

        // The marker's tag must be its MapMarkerItem, or this cast fails.
        MapMarkerItem markerItem = (MapMarkerItem) dragMarker.getTag();
        markerItem.getItem().routePoint.setStartPoint(newPoint);
        dragMarker.setPosition(new LatLng(newPoint.getY(), newPoint.getX()));

        afterPointRemoved(markerItem);
    }

    /**
     * Needs at least two points; a route without a saved record first asks for a name and note and
     * uploads, while a saved route is written again directly.
     */
    public void saveRoute(Runnable onSuccess) {
        if (getPointCount() >= 2) {
            if (route == null) {
                CreateRouteDialog dialog = new CreateRouteDialog();
                dialog.setSubmitListener((name, note) -> {
                    runAfterRouteRequest(onSuccess, name, note);
                });
                dialog.show(hostFragment.getChildFragmentManager(), "edit");
            } else {
                observeRouteSave(onSuccess);
            }
        } else {
            DialogUtils.showMessage(context, R.string.route_incomplete, R.string.you_must_add_at_least_two_route_points);
        }
    }

    public void setRoute(CustomRoute route) {
        this.route = route;
    }

    /**
     * Selecting the first point is posted 100 ms later on the main thread, after the panel's own
     * delayed state change.
     */
    public void show() {
        panel.setProvider(this);
        panel.showPanel(true);
        new Handler(Looper.getMainLooper())
                .postDelayed(this::selectFirstPoint, 100);
    }

    @Override
    public double getDistance() {
        // While the planner holds no route of its own, the saved route's stored value is shown;
        // once a plan exists, the planner's figure replaces it.
        if (route != null && (routeEngine.getRoute() == null || routeEngine.getRoute().size() == 0)) {
            return route.getTrailLength();
        } else {
            return routeEngine.getTotalDistance();
        }
    }

    @Override
    public void confirmDelete(MapMarkerItem routeMarkerItem) {
        // The point is removed only when the dialog reports confirmation; removePoint ignores a
        // declined answer.
        DialogUtils.showConfirmDialog(context,
                null,
                context.getString(R.string.are_you_sure_you_want_to_delete),
                context.getString(R.string.delete),
                context.getString(R.string.cancel),
                (confirmed) -> {
                    removePoint(routeMarkerItem, confirmed);
                }
        );
    }

    @Override
    public double getDuration() {
        if (route != null && (routeEngine.getRoute() == null || routeEngine.getRoute().size() == 0)) {
            return route.getTotalAscent();
        } else {
            return routeEngine.getSnapLatitude();
        }
    }

    @Override
    public void openRoute() {
        if (route != null) {
            mapFragment.getMapState().showEditDialog(route);
        }
    }

    @Override
    public int getPointCount() {
        // A null marker list counts as zero points, which also makes saveRoute refuse to save.
        List<MapMarkerItem> points = routeStore.getRouteMarkers();
        return points != null ? points.size() : 0;
    }

    @Override
    public List<MapMarkerItem> getPoints() {
        return routeStore.getRouteMarkers();
    }

    @Override
    public void showDetails() {

    }

    @Override
    public void collapsePanel() {
        panel.collapse();
    }

    @Override
    public double getElevation() {
        if (route != null && (routeEngine.getRoute() == null || routeEngine.getRoute().size() == 0)) {
            return route.getTotalDescent();
        } else {
            return routeEngine.getSnapLongitude();
        }
    }

    @Override
    public CustomRoute getRoute() {
        return route;
    }

    @Override
    public void selectPoint(MapMarkerItem marker) {
        if (marker != null){
            routeStore.deselectMarker();
            routeStore.setSelected(marker);
        }
        panel.collapse();
    }

    @Override
    public void showOnMap() {
        if (route == null)
            return;

        // Hands the saved route to the map state with closeEditor as the callback; without a saved
        // route nothing happens.
        mapFragment.getMapState().confirmDelete(route, this::closeEditor);
    }

    @Override
    public MapMarkerItem getSelectedPoint() {
        MapMarkerItem selectedMarker = routeStore.getSelectedMarker();
        if (selectedMarker != null)
            return selectedMarker;
        else
            return null;
    }

    /**
     * Hides the panel before clearing, so the cleared state is never drawn in an open panel.
     */
    public void reset() {
        panel.hidePanel();
        clearRoute();
    }

    public boolean hasNearbyPoints(LatLng latLng) {
        // Asks the navigation manager for routes near the position with the fixed argument 100 and
        // reports whether any point came back; a null result counts as none.
        List<TrailPoint> points = dataService.findRoutesNear(latLng.latitude, latLng.longitude, 100);
        return points != null && points.size() > 0;
    }
}
