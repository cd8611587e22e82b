/*
 * Drives a Google map for the app: it draws waypoints, area borders, recorded tracks, custom
 * routes and tile overlays, and turns taps, long presses and camera moves into selection,
 * route-editing and custom-waypoint actions. Repositories come from AppContainer, and most outside
 * changes reach it as event-bus events whose handlers redraw or move the camera. Two debounced
 * tasks connect camera motion to saved map state and to the delayed selection of a waypoint hidden
 * inside a cluster. setMapState must be called before any tap, event or initialisation that reads
 * mapState. attachListeners sets up the map callbacks and then rebuilds every marker.
 */
package app.map;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.di.AppContainer;

import app.account.AccountManager;
import app.account.AreaInfoManager;
import app.area.AreaInfoDetailFragment;
import app.index.AreaRegistry;
import app.dialog.DialogUtils;
import app.waypoint.edit.CustomWaypointFragment;
import app.waypoint.edit.EditModeFragment;
import app.onboarding.SocialContainerFragment;
import app.prefs.AppPreferences;
import app.social.CheckinList;
import app.download.MapTileProvider;
import app.track.PointDistance;
import app.track.RecordedTrack;
import app.track.RecordedTrackManager;
import app.trail.NavigationManager;
import app.trail.QuadTreeNode;
import app.trail.WaypointList;
import app.trail.WaypointManager;
import app.ui.main.MainController;
import app.util.DelayedTask;
import app.util.GeoUtils;
import logging.AppLog;
import ui.DisplayHelper;

import com.telrerix.R;
import com.telrerix.internals.model.BoundingBox;
import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.Coordinate;
import com.telrerix.internals.model.CustomRoute;
import com.telrerix.internals.model.MapRegion;
import com.telrerix.internals.model.MyLocationWaypoint;
import com.telrerix.internals.model.Route;
import com.telrerix.internals.model.Trail;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.internals.model.TrailPoint;
import com.telrerix.internals.model.WaypointBase;
import com.telrerix.internals.model.WaypointCustom;
import com.telrerix.ui.components.ScaleBarView;
import com.telrerix.ui.fragments.clusters.Cluster;
import com.telrerix.ui.fragments.clusters.ClusterItem;
import com.telrerix.ui.fragments.map.customroute.CustomRouteController;
import com.telrerix.ui.fragments.map.customroute.CustomRoutePanel;
import com.telrerix.ui.fragments.map.customroute.RoutePointDraft;
import com.telrerix.ui.fragments.map.customroute.ViewRouteProvider;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.parse.ParseGeoPoint;

import events.CheckinEvent;
import events.ClusterClosedEvent;
import events.ClusterEvent;
import events.ClusterSelectedEvent;
import events.ClusterUpdatedEvent;
import events.DataChangedEvent;
import events.RouteModeEvent;
import events.DownloadCompletedEvent;
import events.ErrorEvent;
import events.FiltersChangedEvent;
import events.ItemsRefreshEvent;
import events.LocationInfoChangedEvent;
import events.LocationOverlayResetEvent;
import events.MessageEvent;
import events.NavigationEvent;
import events.PanelResetEvent;
import events.PostponeEvent;
import events.ReloadEvent;
import events.ResetEvent;
import events.ResumeEvent;
import events.RouteColorChangedEvent;
import events.RouteLoadEvent;
import events.SavedPlaceEvent;
import events.SelectionClearedEvent;
import events.SelectionEvent;
import events.SessionStartEvent;
import events.RecordingStateEvent;
import events.TileOverlayChangedEvent;
import events.TrackChangedEvent;
import events.WaypointCreatedEvent;
import events.WaypointResultEvent;
import events.TracksChangedEvent;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.TileOverlay;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Main map controller - coordinates all map operations.
 */
public class MapController
        implements
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMapLongClickListener,
        GoogleMap.OnMyLocationClickListener,
        GoogleMap.OnCameraIdleListener,
        MarkerController.ClusterCallbacks {

    /**
     * Waypoint waiting to be selected once zooming has split its cluster far enough to give it its
     * own marker; set by selectCluster and cleared by processPendingWaypoint.
     */
    private WaypointBase pendingWaypoint;
    /**
     * Waypoint being placed or edited by hand; it only has meaning while customWaypointActive is
     * true, and resetCustomWaypoint nulls it.
     */
    private WaypointCustom customWaypoint;
    private MapFragment view;
    /**
     * Provider for the route-builder panel, created lazily by startRouteFromMarker and reused
     * until resetMap drops it; it holds the activeRoute that was current when it was created.
     */
    private ViewRouteProvider routeOverlay;
    /**
     * Wall-clock time of the last initializeMap that reached its end; 0 means it never has.
     * attachListeners uses it to skip a rebuild within 1000 ms of the previous one.
     */
    private long lastInitTime;

    private MapOverlayManager markerRenderer;
    private MarkerController overlayManager;
    private WaypointManager waypointRepository;
    private app.trail.NavigationManager tripRepository;
    private app.account.AccountManager settingsRepository;
    private app.track.RecordedTrackManager trackRepository;
    private app.account.AreaInfoManager waypointIndex;
    private app.prefs.AppPreferences analytics;

    private Context context;
    private app.core.DelayedDispatcher eventBus;

    /**
     * True while a custom waypoint is being placed; it makes onMapLongClick move the custom marker
     * and keeps startCustomWaypoint from starting a second one.
     */
    private boolean customWaypointActive;
    private GoogleMap map;
    private TileOverlay tileOverlay;
    private MainController mapState;

    /**
     * Custom route drawn last; drawRoute sets it, so after drawAllRoutes it holds the last enabled
     * route in the list.
     */
    private CustomRoute activeRoute;
    /**
     * Marker whose info window a map tap opened, kept so a later tap on empty map can close it.
     */
    private Marker activeOverlay;
    /**
     * A non-null routeBuilder with a null routeEditor means only the panel opened from a
     * route-point marker is showing; both non-null means full route-editing mode.
     */
    private CustomRoutePanel routeBuilder;
    private CustomRouteController routeEditor;

    /**
     * Runs saveMapState 1000 ms after being scheduled. onCameraMove schedules it and onCameraIdle
     * runs it at once.
     */
    private DelayedTask zoomDebouncer = new DelayedTask(
            this::onZoomDebounced,
            1000);

    /**
     * Runs processPendingWaypoint 200 ms after being scheduled; camera idle and
     * processPendingWaypoint itself schedule it while a waypoint is pending.
     */
    private DelayedTask cameraDebouncer = new DelayedTask(
            this::onCameraDebounced,
            200);

    MapController(Context context, GoogleMap map, MapFragment view) {
        this.context = context;
        this.map = map;
        this.view = view;
        tripRepository = AppContainer.getInstance().getNavigationManager();
        waypointRepository = AppContainer.getInstance().getWaypointManager();
        settingsRepository = AppContainer.getInstance().getAccountManager();
        analytics = AppContainer.getInstance().getPreferences();
        trackRepository = AppContainer.getInstance().getTrackManager();
        waypointIndex = AppContainer.getInstance().getAreaInfoManager();
        eventBus = AppContainer.getInstance().getEventBus();

        // Registration starts here, so events can arrive before setMapState; stopListening and
        // startListening later toggle it.
        eventBus.register(this);

        markerRenderer = new MapOverlayManager(context, this.map);
        // The controller passes itself as ClusterCallbacks, which routes marker and cluster clicks
        // back to onItemClick and onClusterClick.
        overlayManager = new MarkerController(context, map, this);
    }

    /**
     * Redraws only the track being recorded, with its live point list; nothing happens when no
     * track is active.
     */
    private void showCurrentPath() {
        if (trackRepository.getActiveTrack() != null) {
            markerRenderer.updateTrackOverlay(trackRepository.getActiveTrack(), trackRepository.getActivePoints());
        }
    }

    /**
     * Builds a new ScaleBarView for the current camera on every call, so the value follows the
     * present zoom. Tap handling uses a quarter of it, the screen distance of about a quarter
     * inch, as the hit radius in metres.
     */
    private double getMetersPerInch2() {
        ScaleBarView scaleBar = new ScaleBarView(context, map);
        return scaleBar.getMetersPerInch();
    }

    private void showWaypoints() {
        markerRenderer.syncAreas(waypointIndex.getAreas());
    }

    /**
     * Creates the route panel at most once and forwards its height changes to the map padding;
     * closeRouteEditor and stopRouteEditing set it back to null so the next call builds a fresh
     * one.
     */
    private void ensureRouteBuilder() {
        if (routeBuilder == null) {
            routeBuilder = new CustomRoutePanel(context, this, view.getScrollView());
            routeBuilder.setHeightListener(this::notifyZoom);
        }
    }

    /**
     * Rebuilds the custom-route layer after data changes: route overlays and route markers are
     * removed and editing state is dropped, then drawAllRoutes redraws. drawAllRoutes can set
     * activeRoute again, so the null check after it is reached when at least one enabled route was
     * drawn, and the camera goes to that route's first pin.
     */
    private void resetMap() {
        markerRenderer.hideAllRoutes();
        overlayManager.clearRouteMarkers();
        routeOverlay = null;
        closeRouteEditor();
        activeRoute = null;
        drawAllRoutes();
        if (activeRoute != null) {
            centerOnRoute(activeRoute);
        }
    }

    /**
     * The selection is read before the markers are cleared so the same waypoint object can be
     * highlighted again when the markers are re-added; the match in selectAll uses ==, so only
     * that exact instance counts.
     */
    private void refreshMarkers() {
        @Nullable WaypointBase selected = mapState.getDetailsFragment().getSelectedItem();

        if (waypointRepository.getAllWaypoints() == null) {
            return;
        }
        Collection waypoints = waypointRepository
                .getAllWaypoints()
                .withoutHiddenTypes();

        // Both debouncers are cancelled so no state save or pending-waypoint step runs while the
        // marker set is empty. The rebuild happens in the clearAllMarkers callback.
        cameraDebouncer.cancel();
        zoomDebouncer.cancel();

        overlayManager.clearAllMarkers(() -> selectAll(waypoints, selected));
    }

    /**
     * Brings the drawn recorded tracks in line with a snapshot of the repository. A new track
     * without loaded points is fetched through LiveData tied to the fragment's lifecycle and drawn
     * in onRouteLoaded. A track that has points is drawn at once, and one already drawn only gets
     * its style refreshed.
     */
    private void loadWaypoints() {
        ArrayList<RecordedTrack> tracks = trackRepository.getTracksCopy();

        for (RecordedTrack track : tracks) {
            if (!markerRenderer.containsTrack(track)) {
                if (track.getPoints() == null) {
                    trackRepository.getTrackWithPoints(track).observe(view, this::onRouteLoaded);
                } else {
                    drawTrack(track);
                }
            } else {
                markerRenderer.updateTrackStyle(track);
            }
        }

        // Receives the full snapshot only after every track in it has been drawn, queued or
        // restyled.
        markerRenderer.removeTracks(tracks);
    }

    private void notifyZoom(int height) {
        view.updateMapPadding(height);
    }

    /**
     * The collection must be a WaypointList, because items are read by index through a cast. Only
     * the matching waypoint is highlighted, and without a camera move. Clusters are recomputed
     * once after all markers have been added, not once for each marker.
     */
    private void selectAll(Collection waypoints, @Nullable WaypointBase selected) {
        for (int i = 0; i < waypoints.size(); i++) {
            WaypointBase waypoint = ((WaypointList) waypoints).get(i);
            boolean preSelect = waypoint == selected;
            selectWaypoint(waypoint, preSelect);
        }
        overlayManager.refreshClusters();
    }

    private void onCameraMove() {
        zoomDebouncer.schedule();
    }

    /**
     * Clears everything on the map and redraws it. IllegalArgumentException from map.clear is
     * ignored, and other exceptions are only reported. For non-pro users a missing current route,
     * or one not ready for search, makes the method return before location info is refreshed and
     * before lastInitTime is stamped, so the next attachListeners call is not throttled. Pro users
     * skip all marker, tile and route drawing here and only get the location info.
     */
    private void initializeMap() {
        try {
            map.clear();
        } catch (IllegalArgumentException ignored) {
        } catch (Exception e) {
            AppLog.reportException(e);
        }

        if (!tripRepository.isProUser()) {
            Route activeRoute = tripRepository.getCurrentRoute();
            if (activeRoute == null) {
                AppLog.debug("MapController", "mapInitialization(): Route is null");
                return;
            }
            if (!activeRoute.isReadyForSearch()) {
                AppLog.debug("MapController", "mapInitialization(): Route " + activeRoute.getName() + " is not initialized");
                return;
            }
            refreshMarkers();
            showRouteTiles();
            if (!tripRepository.isProUser()) {
                refreshRoute();
            }
            showCurrentPath();
            overlayManager.bindOverlay();
        }
        view.onLocationInfo(mapState.getCurrentSession());
        lastInitTime = System.currentTimeMillis();
    }

    /**
     * DelayedTask callbacks take the task as a parameter, which is why these wrappers exist around
     * the argument-less methods.
     */
    private void onZoomDebounced(DelayedTask task) {
        saveMapState();
    }

    private void onCameraDebounced(DelayedTask task) {
        processPendingWaypoint();
    }

    private void onCancelConfirmed(boolean confirmed) {
        if (confirmed) {
            stopRouteEditing();
        }
    }

    /**
     * A confirmed event saves the route and only stops editing from the save callback, so the
     * editor stays open until saving finishes. Otherwise the user is asked, and answering yes
     * stops editing without saving.
     */
    private void onDiscardRequest(RouteModeEvent event) {
        mapState.refreshIfNotPaused(false);
        if (event.isConfirmed()) {
            if (routeEditor != null) {
                routeEditor.saveRoute(this::stopRouteEditing);
            }
        } else {
            DialogUtils.showConfirmDialog(context, null,
                    context.getString(R.string.cancel_confirm),
                    context.getString(R.string.yes),
                    context.getString(R.string.no),
                    this::onCancelConfirmed
            );
        }
    }

    /**
     * On success, a custom marker dragged by the user gives the waypoint its final location before
     * the edit fragment opens. On failure it reselects a waypoint, looked up first by the event's
     * id and then by the custom waypoint's global id, and re-adds its marker if none is shown. The
     * custom-waypoint state is reset on both paths.
     */
    private void handleWaypointResult(WaypointResultEvent event) {
        view.getNavigator().popAll();
        if (event.isSuccess()) {
            if (overlayManager.hasCustomMarker()) {
                customWaypoint.setLocation(overlayManager.getCustomPosition());
            }
            view.getNavigator().push(CustomWaypointFragment.newInstance(customWaypoint));
        } else {
            WaypointBase selected = null;
            if (event.getWaypointId() != null) {
                selected = waypointRepository.findWaypointById(event.getWaypointId());
            } else if (customWaypoint != null && customWaypoint.getWaypointGlobalId() != null) {
                selected = waypointRepository.findWaypointById(customWaypoint.getWaypointGlobalId());
            }
            if (selected != null && selected.getWaypointGlobalId() != null) {
                MapMarkerItem marker = overlayManager.findMarkerById(selected.getWaypointGlobalId());
                if (marker == null) {
                    selectWaypoint(selected, true);
                }
                mapState.closeAllSelections();
                mapState.showSelectionIfChanged(selected);
            }
        }
        resetCustomWaypoint();
        mapState.refreshIfNotPaused(false);
    }

    /**
     * Edit mode opens only if no other custom waypoint is already active; otherwise the event
     * changes nothing except hiding the toolbar.
     */
    private void handleWaypointCreated(WaypointCreatedEvent event) {
        mapState.setToolbarVisible(false);
        view.getScrollView();
        if (startCustomWaypoint(event.getWaypoint())) {
            view.getNavigator().push(EditModeFragment.newInstance(1));
        }
    }

    private void onRouteLoaded(RecordedTrack track) {
        if (track != null) {
            drawTrack(track);
        }
    }

    /**
     * Saves the current zoom level and camera position.
     */
    private void saveMapState() {
        // Zero is used as "no position": the location is written only when latitude or longitude
        // is non-zero, so a camera exactly at 0,0 leaves the stored location unchanged.
        double saveLatitude = 0;
        double saveLongitude = 0;

        if (map != null) {
            LatLng latLng = map.getCameraPosition().target;
            saveLatitude = latLng.latitude;
            saveLongitude = latLng.longitude;
        }

        float zoomLevel = map.getCameraPosition().zoom;
        // The zoom is always stored under the bare key. Non-pro users also get a per-route copy,
        // for example route key "abc" gives "f_zoom_level_abc". This requires the current route to
        // be loaded; without one only the bare key is written.
        analytics.putFloat("f_zoom_level_", zoomLevel);
        // Pro users store the location under the unsuffixed entry, and non-pro users under the
        // current route's key. A non-pro user with no current route stores no location at all.
        // commit runs once, after every put.
        if (tripRepository.isProUser()) {
            analytics.putFloat("f_zoom_level_", zoomLevel);
            if (saveLatitude != 0 || saveLongitude != 0) {
                analytics.setWhereWasI(saveLatitude, saveLongitude);
            }
        } else {
            Route route = tripRepository.getCurrentRoute();
            if (route != null) {
                analytics.putFloat("f_zoom_level_" + route.getUniqueKey(), zoomLevel);

                if (saveLatitude != 0 || saveLongitude != 0) {
                    analytics.setWhereWasIWithSuffix(route.getUniqueKey(), saveLatitude, saveLongitude);
                }
            }
        }
        analytics.commit();

        view.invalidateScaleBar();
    }

    private void refreshView() {
        view.onLocationInfo(mapState.getCurrentSession());
    }

    /**
     * Chooses what a tap means. Both the nearest trail point and the nearest recorded-track point
     * must lie within the quarter-inch radius to count. If only the track point qualifies, it
     * wins. If both do, the track wins when its distance is not more than the haversine distance
     * from the tap to the trail point, so ties go to the track. A trail hit opens that trail's
     * info window. With no hit, an open info window is closed and the tap is still counted as
     * handled.
     */
    private boolean tryTapOnRoute(LatLng latLng) {
        Route route = tripRepository.getCurrentRoute();
        TrailPoint waypointHit = route.findNearest(latLng.latitude, latLng.longitude);
        boolean waypointHitInRange = waypointHit != null && isWithinHitRadius(latLng, waypointHit);
        PointDistance trackHit = trackRepository.findTrackNearPoint(latLng, getMetersPerInch2() * 0.25);
        boolean trackHitInRange = trackHit != null && isWithinHitRadius(latLng, trackHit.point);

        if (trackHitInRange) {
            if (!waypointHitInRange) {
                return activateRouteHit(trackHit);
            }
            double trackHitDistance = GeoUtils.haversineDistance(waypointHit.getY(), latLng.latitude, waypointHit.getX(), latLng.longitude);
            if (trackHitDistance >= trackHit.distance) {
                return activateRouteHit(trackHit);
            }
        }

        if (waypointHitInRange) {
            Trail trail = route.getRouteInfo().getTrailById(waypointHit.getTrailId());
            Marker overlay = overlayManager.addTrailMarker(context, trail, waypointHit);
            overlay.showInfoWindow();
            activeOverlay = overlay;
            return true;
        }

        if (activeOverlay != null && activeOverlay.isInfoWindowShown()) {
            activeOverlay.hideInfoWindow();
            activeOverlay = null;
            return true;
        }

        return false;
    }

    /**
     * Opens details for the smallest area containing the tap; a tap outside every area does
     * nothing.
     */
    private void showCoordinateInfo(LatLng latLng) {
        MapRegion area = waypointIndex.findSmallestAreaAt(latLng.latitude, latLng.longitude);
        if (area != null) {
            AreaInfoDetailFragment fragment = AreaInfoDetailFragment.newInstance(area);
            mapState.getMainFragment().getNavigator().push(fragment);
        }
    }

    /**
     * Returns false when no marker could be made for the hit, which lets onMapClick fall through
     * to the area lookup.
     */
    private boolean activateRouteHit(PointDistance hit) {
        Marker track = overlayManager.addTrackMarker(context, hit);
        if (track != null) {
            track.showInfoWindow();
            activeOverlay = track;
            return true;
        }
        return false;
    }

    /**
     * An empty area list from the event falls back to every known area. Only areas with a border
     * add points, and LatLngBounds.Builder.build throws IllegalStateException if no point was
     * included.
     */
    private void zoomToWaypoints(AreaRegistry areas) {
        if (areas.size() == 0) {
            areas = waypointIndex.getAreas();
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (MapRegion area : areas) {
            if (area.getBorder() != null) {
                for (ParseGeoPoint coordinate : area.getBorder().getCoordinates()) {
                    builder.include(new LatLng(coordinate.getLatitude(), coordinate.getLongitude()));
                }
            }
        }

        LatLngBounds bounds = builder.build();
        animateToBounds(bounds);
    }

    /**
     * Fits the bounds to the whole display size with 100 px of padding, not to the size of the map
     * view.
     */
    private void animateToBounds(LatLngBounds bounds) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;

        int padding = 100;

        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
        map.animateCamera(cu);
    }

    private void centerOnCheckin(Checkin checkin) {
        centerOn(new LatLng(checkin.getLatitude(), checkin.getLongitude()));
    }

    /**
     * The check-in list must not be empty, since build() needs at least one included point.
     */
    private void zoomToCheckins(CheckinList checkinList) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (Checkin checkin : checkinList) {
            builder.include(new LatLng(checkin.getLatitude(), checkin.getLongitude()));
        }

        LatLngBounds bounds = builder.build();
        animateToBounds(bounds);
    }

    private void centerOnRoute(CustomRoute route) {
        if (route.getPins().size() > 0) {
            centerOn(route.getLatLng(0));
        }
    }

    private void centerOnMarker(MapMarkerItem marker) {
        centerOn(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));
    }

    /**
     * Centres first and then applies the current zoom cut to an integer, so a zoom of 14.7 ends at
     * 14. Both moves are instant.
     */
    private void centerOn(LatLng latLng) {
        CameraUpdate zoom = CameraUpdateFactory.zoomTo((int) map.getCameraPosition().zoom);
        CameraUpdate center = CameraUpdateFactory.newLatLng(latLng);
        map.moveCamera(center);
        map.moveCamera(zoom);
    }

    /**
     * Needs a current route; each trail overlay is recoloured by its raw id with the colour
     * DisplayHelper gives for that trail.
     */
    private void updateRouteColors() {
        Route route = tripRepository.getCurrentRoute();
        for (Trail trail : route.getRouteInfo()) {
            int color = DisplayHelper.getTrailColor(context, trail);
            markerRenderer.setOverlayColor(trail.getRawId(), color);
        }
    }

    /**
     * The locate button appears only when no route editor is open, the route panel is not showing
     * and no marker is selected. The conditions are read when the method runs, so the 100 ms
     * delayed calls see the state at that later moment.
     */
    private void showInfoBar() {
        if (routeEditor != null) {
            return;
        }
        if (routeBuilder != null && routeBuilder.isPanelShown()) {
            return;
        }
        if (overlayManager.getSelectedMarker() != null) {
            return;
        }
        view.getLocateFab().show();
    }

    /**
     * A my-location waypoint first gets its marker shown and then selected. A waypoint still
     * folded into a cluster starts the zoom-into-cluster path. Any other waypoint has its marker
     * selected with a camera move.
     */
    private void handleWaypointSelected(WaypointBase waypoint) {
        if (waypoint instanceof MyLocationWaypoint) {
            overlayManager.showLocationMarker((MyLocationWaypoint) waypoint);
            selectMarkerFor(waypoint);
        } else if (overlayManager.isUnmapped(waypoint)) {
            selectWaypointOnMap(waypoint);
        } else {
            selectMarkerFor(waypoint);
        }
        hideInfoBar();
    }

    private void selectMarkerFor(WaypointBase waypoint) {
        MapMarkerItem marker = overlayManager.findMarkerById(waypoint.getWaypointGlobalId());
        if (marker != null) {
            selectMarker(marker, true);
        }
    }

    /**
     * The selected flag highlights the new marker without moving the camera, which lets a marker
     * rebuild restore the selection without jumping the view.
     */
    private void selectWaypoint(WaypointBase waypoint, boolean selected) {
        MapMarkerItem marker = overlayManager.addWaypoint(waypoint);
        if (marker != null && selected) {
            selectMarker(marker, false);
        }
    }

    private void selectMarker(MapMarkerItem marker, boolean moveCamera) {
        overlayManager.highlight(marker);
        if (moveCamera) {
            centerOnMarker(marker);
        }
    }

    /**
     * The locate button is shown again 100 ms later through the main looper, only if showInfoBar's
     * conditions hold at that time.
     */
    private void resetCustomWaypoint() {
        customWaypointActive = false;
        overlayManager.clearCustomMarker();
        customWaypoint = null;
        new Handler(Looper.getMainLooper()).postDelayed(this::showInfoBar, 100);
    }

    /**
     * Steps the zoom toward a clustered waypoint. While the waypoint is still inside a cluster,
     * the camera is zoomed to that cluster again and the step is scheduled again. Once it has its
     * own marker, its selection opens and the pending state is cleared.
     */
    private void processPendingWaypoint() {
        if (pendingWaypoint != null) {
            if (overlayManager.isUnmapped(pendingWaypoint)) {
                selectWaypointOnMap(pendingWaypoint);
                cameraDebouncer.schedule();
            } else {
                mapState.openSelectionByType(pendingWaypoint);
                pendingWaypoint = null;
            }
        }
    }

    /**
     * The tile cache is cleared before removal, and the field is nulled so a second call does
     * nothing.
     */
    private void releaseTileOverlay() {
        if (tileOverlay != null) {
            tileOverlay.clearTileCache();
            tileOverlay.remove();
            tileOverlay = null;
        }
    }

    private void showRouteTiles() {
        if (map == null) {
            return;
        }

        // Any earlier tile overlay is removed first, so at most one tile overlay is on the map.
        releaseTileOverlay();

        // Tiles are added for pro users or for routes that use a tile overlay, with 1 passed as the
        // value. Otherwise the route's minimum zoom is used, with 0 replaced by 1.
        if (tripRepository.isProUser() || tripRepository.getCurrentRoute().usesTileOverlay()) {
            map.setMinZoomPreference(Integer.parseInt("1"));
            // 256 by 256 pixel tiles are drawn at zIndex -1000, under the other overlays.
            MapTileProvider tileProvider = new MapTileProvider(tripRepository.getActiveTrip(), 256, 256);
            tileOverlay = map.addTileOverlay(
                    new TileOverlayOptions()
                            .tileProvider(tileProvider)
                            .zIndex(-1000)
            );
        } else {
            // The route's online map type (1 to 4 are Google's normal, satellite, terrain and
            // hybrid); none chosen shows the normal map.
            map.setMapType(Math.max(GoogleMap.MAP_TYPE_NORMAL, tripRepository.getCurrentRoute().getSelectedMapType()));
            int minZoom = tripRepository.getCurrentRoute().getMinZoom();
            if (minZoom == 0) {
                minZoom = 1;
            }
            map.setMinZoomPreference(minZoom);
        }
    }

    /**
     * Coordinates keep latitude in Y and longitude in X, hence the swapped order when the LatLng
     * is built.
     */
    private boolean isWithinHitRadius(LatLng touch, Coordinate point) {
        return GeoUtils.isWithinDistance(
                getMetersPerInch2() * 0.25,
                touch,
                new LatLng(point.getY(), point.getX())
        );
    }

    /**
     * Removes every drawn overlay, then, when there is a current route, draws the route, the
     * enabled custom routes, the recorded tracks and the area borders in that order.
     */
    private void refreshRoute() {
        markerRenderer.clearAll();
        TrailGuideRoute route = tripRepository.getCurrentRoute();
        if (route != null) {
            markerRenderer.addCustomRoute(route);
            drawAllRoutes();
            loadWaypoints();
            showWaypoints();
        }
    }

    private void hideInfoBar() {
        view.getLocateFab().hide();
    }

    /**
     * The route info must hold at least one trail, whose points form the polyline. Each route
     * point is matched to its nearest point in the current route's spatial index, and the first
     * and last points are flagged: with three points, index 0 is first, 2 is last and 1 is
     * neither, and a single point is both.
     */
    private void drawRoute(CustomRoute route, boolean isEdit) {
        markerRenderer.addRouteOverlay(route.getUniqueKey(), route.getRouteInfo().get(0).getLatLngs());
        activeRoute = route;
        Route routeInfo = tripRepository.getCurrentRoute();
        QuadTreeNode index = routeInfo.getSpatialIndex();
        List<TrailPoint> points = route.getPoints();
        for (int i = 0; i < points.size(); i++) {
            TrailPoint point = points.get(i);
            TrailPoint nearest = index.findNearest(point.getY(), point.getX());
            RoutePointDraft draft = new RoutePointDraft(routeInfo, nearest, point);
            draft.setFirst(i == 0);
            draft.setLast(i == points.size() - 1);
            draft.setRoute(route);
            overlayManager.addRoutePoint(draft, false, isEdit);
        }
    }

    /**
     * Returns false and changes nothing when a custom waypoint is already active. A new marker is
     * placed at the waypoint's own coordinates only if no marker with its global id is already
     * shown.
     */
    private boolean startCustomWaypoint(WaypointCustom waypoint) {
        if (!customWaypointActive) {
            mapState.closeAllSelections();
            customWaypoint = waypoint;
            customWaypointActive = true;

            if (overlayManager.findMarkerById(waypoint.getWaypointGlobalId()) == null) {
                overlayManager.updateCustomMarker(
                        waypoint,
                        new LatLng(waypoint.getLatitude(),
                                waypoint.getLongitude())
                );
            }

            hideInfoBar();
            return true;
        }
        return false;
    }

    /**
     * Only enabled routes with at least one trail are drawn, which meets drawRoute's precondition;
     * each one drawn replaces activeRoute.
     */
    private void drawAllRoutes() {
        ArrayList<CustomRoute> routes = tripRepository.getRoutes();
        if (routes != null) {
            for (CustomRoute route : routes) {
                if (route.isEnabled()) {
                    if (route.getRouteInfo() != null && route.getRouteInfo().size() > 0) {
                        drawRoute(route, false);
                    }
                }
            }
        }
    }

    private void drawTrack(RecordedTrack track) {
        markerRenderer.updateTrackOverlay(track, track.getPoints());
    }

    CustomRouteController getRouteEditor() {
        return routeEditor;
    }

    /**
     * The marker is always deselected, but the panel is closed only outside full editing mode;
     * with an editor open the panel stays.
     */
    public void closeRouteEditor() {
        overlayManager.deselectMarker();
        if (routeEditor == null) {
            if (routeBuilder != null) {
                routeBuilder.hidePanel();
                routeBuilder = null;
                showInfoBar();
            }
        }
    }

    public MainController getMapState() {
        return mapState;
    }

    boolean isRouteEditing() {
        return routeEditor != null;
    }

    /**
     * Skipped if the last completed initialisation was under 1000 ms ago. Otherwise it
     * re-registers every map callback, cancels both debouncers and rebuilds the map once the
     * markers have been cleared.
     */
    void attachListeners() {
        if (lastInitTime == 0 || System.currentTimeMillis() - lastInitTime >= 1000) {
            map.getUiSettings().setCompassEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(true);
            map.setOnMapClickListener(this);
            map.setOnMapLongClickListener(this);
            map.setOnMyLocationClickListener(this);
            map.setOnCameraIdleListener(this);
            map.setOnMarkerDragListener(new MarkerDragListener(this));
            map.setOnCameraMoveListener(this::onCameraMove);

            cameraDebouncer.cancel();
            zoomDebouncer.cancel();
            overlayManager.clearAllMarkers(this::initializeMap);
        }
    }

    /**
     * Cancelling the debouncers keeps a delayed save or waypoint step from running after the view
     * stops; the isRegistered checks here and in startListening make repeated calls harmless.
     */
    void stopListening() {
        cameraDebouncer.cancel();
        zoomDebouncer.cancel();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    void refreshLocation() {
        mapState.openLocalSelection();
    }

    void startListening() {
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * Centres on the cluster without changing zoom and returns false, so the click is not reported
     * as handled.
     */
    @Override
    public boolean onClusterClick(com.google.maps.android.clustering.Cluster<MapMarkerItem> cluster) {
        centerOn(cluster.getPosition());
        return false;
    }

    void startLocationUpdates() {
        mapState.refreshSidebar();
        // Posts a PostponeEvent carrying 1000.
        eventBus.post(new PostponeEvent(1000));
    }

    @Override
    public void onMyLocationClick(@NonNull Location location) {
        mapState.openLocalSelection();
    }

    /**
     * Acts only while a custom waypoint or the route editor is active. The press snaps to the
     * nearest trail point within the hit radius. The route editor adds that point only when one is
     * in range and otherwise ignores the press, while a custom waypoint moves either to the
     * snapped point or to the raw press position.
     */
    @Override
    public void onMapLongClick(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        if (!customWaypointActive && routeEditor == null) {
            return;
        }

        LatLng adjusted = null;
        Route route = tripRepository.getCurrentRoute();
        TrailPoint nearest = route.findNearest(latLng.latitude, latLng.longitude);
        boolean inRange = nearest != null && isWithinHitRadius(latLng, nearest);

        if (inRange) {
            adjusted = nearest.getLatLng();
        }

        if (routeEditor != null) {
            if (inRange) {
                routeEditor.addPoint(nearest);
                mapState.closeAllSelections();
            }
        } else if (customWaypointActive) {
            if (inRange) {
                overlayManager.updateCustomMarker(customWaypoint, adjusted);
            } else {
                overlayManager.updateCustomMarker(customWaypoint, latLng);
            }
        }
    }

    /**
     * Returning true marks the click as handled; false is returned only for items with no
     * waypoint, check-in or route point. A recorded-track marker is handled like a map tap at its
     * position, and the my-location marker swallows the click.
     */
    @Override
    public boolean onItemClick(MapMarkerItem item) {
        if (overlayManager.hasWaypointId(item, "recorded_track_marker")) {
            onMapClick(item.getPosition());
        } else if (overlayManager.hasWaypointId(item, "my_location_marker")) {
            return true;
        } else if (item.getItem().waypoint != null) {
            if (routeEditor == null) {
                closeRouteEditor();
            }
            mapState.openSelectionByType(item.getItem().waypoint);
        } else if (item.getItem().checkinData != null) {
            mapState.openClusterItem(item);
        } else if (item.getItem().routePoint != null) {
            if (routeEditor != null) {
                mapState.closeAllSelections();
                routeEditor.onPolylineChanged(item.getMarker());
            } else {
                startRouteFromMarker(item);
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * A tap that closes any open selection does nothing more. After that, selection and track
     * markers are cleared. Pro users stop there, and other users go on to route and track hits and
     * then to area info.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (mapState.closeAllSelections()) {
            return;
        }

        if (routeEditor == null) {
            closeRouteEditor();
        }

        if (overlayManager != null) {
            overlayManager.clearSelection();
        }

        if (latLng == null) {
            return;
        }

        overlayManager.clearTrackMarker();

        if (tripRepository.isProUser()) {
            return;
        }

        if (tryTapOnRoute(latLng)) {
            return;
        }

        showCoordinateInfo(latLng);
    }

    /**
     * A pending waypoint schedules the next zoom step, and the state save runs at once instead of
     * waiting out its delay.
     */
    @Override
    public void onCameraIdle() {
        if (pendingWaypoint != null) {
            cameraDebouncer.schedule();
        }

        overlayManager.resetClusters();
        zoomDebouncer.runNow();
    }

    /**
     * Bounds cover every item of the cluster with 100 px padding. The flag selects an animated or
     * an instant camera change.
     */
    public void zoomToCluster(Cluster<MapMarkerItem> cluster, boolean forceStandardAnimation) {
        Collection<? extends ClusterItem> items = cluster.getItems();

        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (ClusterItem item : items) {
            builder.include(item.getPosition());
        }

        int padding = 100;
        LatLngBounds bounds = builder.build();
        if (forceStandardAnimation) {
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
        } else {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
        }
    }

    /**
     * Nothing happens unless the waypoint has both a marker and an enclosing cluster.
     */
    public void selectWaypointOnMap(WaypointBase waypoint) {
        MapMarkerItem target = overlayManager.findMarkerById(waypoint.getWaypointGlobalId());
        ClusterItemCollection cluster = overlayManager.findClusterForWaypoint(waypoint);
        if (target != null && cluster != null) {
            selectCluster(cluster, target);
        }
    }

    /**
     * The item's data must be a WaypointBase. After the instant zoom, camera idle schedules
     * processPendingWaypoint, which keeps zooming until the waypoint stands alone.
     */
    public void selectCluster(Cluster<MapMarkerItem> cluster, ClusterItem item) {
        pendingWaypoint = (WaypointBase) item.getData();
        zoomToCluster(cluster, false);
    }

    /**
     * The track's bounding box gives latitude in Y and longitude in X; its two corners set the
     * camera with 100 px padding.
     */
    public void zoomToRoute(RecordedTrack track) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        BoundingBox box = track.getBounds();
        builder.include(new LatLng(box.minY, box.minX));
        builder.include(new LatLng(box.maxY, box.maxX));

        int padding = 100;
        LatLngBounds bounds = builder.build();
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
    }

    void clearMarkers() {
        overlayManager.resetHighlight();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResumeEvent event) {
        closeRouteEditor();
    }

    /**
     * Opens the route panel for a route-point marker outside full editing mode: it clears other
     * selections, centres on the marker, selects only this marker and shows the panel with the
     * shared provider.
     */
    public void startRouteFromMarker(MapMarkerItem marker) {
        hideInfoBar();
        overlayManager.resetHighlight();
        mapState.closeAllSelections();
        centerOnMarker(marker);
        overlayManager.deselectMarker();
        overlayManager.setSelected(marker);
        ensureRouteBuilder();

        if (routeOverlay == null) {
            routeOverlay = new ViewRouteProvider(this, overlayManager, routeBuilder, activeRoute);
        }
        routeBuilder.setProvider(routeOverlay);
        routeBuilder.onSelectedMarkerChanged();
        routeBuilder.showPanel(true);
    }

    /**
     * The same MainController is handed to the marker controller, so both read the same selection
     * state.
     */
    public void setMapState(MainController mapState) {
        this.mapState = mapState;
        overlayManager.attachMap(mapState);
    }

    /**
     * Does nothing if an editor is already open. All existing routes and route markers are hidden
     * first. A given route is drawn in edit mode, loaded into the editor and centred, and a null
     * route starts an empty editor.
     */
    void startRouteEditor(CustomRoute route) {
        if (routeEditor != null) {
            return;
        }
        hideInfoBar();
        markerRenderer.hideAllRoutes();
        overlayManager.clearRouteMarkers();
        mapState.setToolbarVisible(false);
        view.getNavigator().push(EditModeFragment.newInstance(0));
        mapState.closeAllSelections();

        ensureRouteBuilder();
        routeEditor = new CustomRouteController(context, this, view, markerRenderer, overlayManager, routeBuilder);
        if (route != null) {
            drawRoute(route, true);
            routeEditor.setRoute(route);
            centerOnRoute(route);
        }
        routeEditor.show();
    }

    /**
     * Calls attachListeners to rebuild the map, but that rebuild is skipped when the last
     * completed initialisation was under 1000 ms ago.
     */
    public void stopRouteEditing() {
        view.getNavigator().popAll();
        if (routeEditor != null) {
            routeEditor.reset();
            routeEditor = null;
        }
        routeBuilder = null;
        attachListeners();
        new Handler(Looper.getMainLooper()).postDelayed(this::showInfoBar, 100);
        mapState.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RouteColorChangedEvent event) {
        updateRouteColors();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataChangedEvent event) {
        resetMap();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ErrorEvent event) {
        zoomToRoute(event.getTrack());
    }

    /**
     * Although already on the main thread, the handler is posted so it runs after the current
     * event dispatch returns; the other posted handlers below do the same.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RouteModeEvent event) {
        new Handler(Looper.getMainLooper()).post(() -> onDiscardRequest(event));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FiltersChangedEvent ignored) {
        refreshMarkers();
        view.onLocationInfo(mapState.getCurrentSession());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectionEvent event) {
        handleWaypointSelected(event.getWaypoint());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectionClearedEvent ignored) {
        overlayManager.resetHighlight();
        showInfoBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WaypointResultEvent event) {
        new Handler(Looper.getMainLooper()).post(() -> handleWaypointResult(event));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RouteLoadEvent event) {
        view.setupScaleBar();
        refreshView();
    }

    /**
     * The sticky event is removed once handled so a later registration does not deliver it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(TileOverlayChangedEvent event) {
        eventBus.removeStickyEvent(event);
        showRouteTiles();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadCompletedEvent event) {
        showRouteTiles();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResetEvent event) {
        view.reattachMap();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WaypointCreatedEvent event) {
        new Handler(Looper.getMainLooper()).post(() -> handleWaypointCreated(event));
    }

    /**
     * Signed-out users are sent to the social sign-in screen instead of the route editor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SavedPlaceEvent event) {
        if (!settingsRepository.isSignedIn()) {
            view.getNavigator().push(new SocialContainerFragment());
        } else {
            startRouteEditor(event.getRoute());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationInfoChangedEvent ignored) {
        view.onLocationInfo(mapState.getCurrentSession());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemsRefreshEvent event) {
        view.onLocationInfo(mapState.getCurrentSession());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PanelResetEvent event) {
        view.reattachMap();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReloadEvent ignored) {
        refreshView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationOverlayResetEvent ignored) {
        try {
            refreshView();
            view.resetLocationOverlay();
        } catch (Exception e) {
            AppLog.reportException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SessionStartEvent event) {
        zoomToWaypoints(event.getAreas());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NavigationEvent ignored) {
        view.onResumeMap();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CheckinEvent event) {
        centerOnCheckin(event.getCheckin());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        zoomToCheckins(event.getCheckins());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClusterEvent event) {
    }

    /**
     * Acts only when the current cluster is a ClusterItemCollection, and then animates back out to
     * fit all of its items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClusterClosedEvent event) {
        if (mapState.getCluster() instanceof ClusterItemCollection) {
            ClusterItemCollection collection = (ClusterItemCollection) mapState.getCluster();
            zoomToCluster(collection, true);
        }
    }

    /**
     * The same cluster check applies; the chosen item becomes the pending waypoint that the zoom
     * steps will reach.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClusterSelectedEvent event) {
        if (mapState.getCluster() instanceof ClusterItemCollection) {
            ClusterItemCollection collection = (ClusterItemCollection) mapState.getCluster();
            selectCluster(collection, event.getCluster());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClusterUpdatedEvent event) {
        overlayManager.clearClusterSelection();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecordingStateEvent event) {
        view.updateRouteOverlay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TracksChangedEvent event) {
        loadWaypoints();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TrackChangedEvent event) {
        showCurrentPath();
    }
}
