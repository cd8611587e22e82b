/*
 * Drives every marker on the map. Waypoints go into a cluster manager drawn by
 * ClusterMarkerRenderer and are indexed by global id. Route points and the custom, location, track
 * and trail markers are added directly to primaryGroup, each tagged with its MapMarkerItem.
 * Cluster taps, cluster item taps and direct marker taps all pass through setClusterSelection and
 * the ClusterCallbacks listener. selectedMarker, highlightedMarker and the renderer's selected
 * cluster record which icons are in their active state. attachMap must run before cluster
 * selection, showLocationMarker or bindOverlay, since those read mapFragment.
 */
package app.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.di.AppContainer;
import app.track.PointDistance;
import app.track.RecordedTrack;
import app.ui.main.MainController;
import app.util.UnitFormatter;
import ui.ItemData;
import ui.MarkerCache;

import com.telrerix.R;
import com.telrerix.internals.model.WaypointBase;
import com.telrerix.internals.model.WaypointCustom;
import com.telrerix.internals.model.MyLocationWaypoint;
import com.telrerix.internals.model.Route;
import com.telrerix.internals.model.TrackPoint;
import com.telrerix.internals.model.Trail;
import com.telrerix.internals.model.TrailList;
import com.telrerix.internals.model.TrailPoint;
import com.telrerix.ui.fragments.map.customroute.RoutePointDraft;
import com.telrerix.ui.fragments.social.checkins.CheckinsPresenter;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import com.google.android.gms.maps.model.Marker;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.maps.android.collections.MarkerManager;

import app.trail.ElevationTotals;
import app.trail.NavigationManager;
import app.trail.SegmentElevationInfo;

import logging.AppLog;

public class MarkerController {

  /**
   * Matches the type string that addTrackMarker gives its ItemData; a null item never matches.
   */
  static boolean isRecordedTrackMarker(ItemData item) {
    return item != null && item.getType().equals("recorded_track_marker");
  }

  /**
   * Matches the type string set by addTrailMarker.
   */
  static boolean isTrailMarker(ItemData item) {
    return item != null && item.getType().equals("trail_marker");
  }

  private final Context context;

  /**
   * Set by attachMap; null until then.
   */
  private MainController mapFragment;

  private MarkerCache markerIconFactory;

  private ClusterMarkerRenderer renderer;
  private ClusterManager<MapMarkerItem> clusterManager;
  private MarkerManager.Collection primaryGroup;
  private MarkerManager.Collection secondaryGroup;

  // waypoint global id to marker item
  private Map<String, MapMarkerItem> markersById = new HashMap<>();

  /**
   * Shared by addTrackMarker and addTrailMarker, so each new marker replaces the reference and
   * clearTrackMarker removes whichever was added last.
   */
  private MapMarkerItem trackMarker;
  private MapMarkerItem locationMarker;

  /**
   * Route marker shown with its selected icon; deselectMarker and route-marker removal clear it.
   */
  private MapMarkerItem selectedMarker;
  /**
   * Marker currently given the active icon by highlight.
   */
  private MapMarkerItem highlightedMarker;
  private MapMarkerItem customMarker;
  /**
   * Created on the first addRoutePoint and set to null by clearRouteMarkers and clearAllMarkers;
   * removeRouteMarker expects it to exist.
   */
  private List<MapMarkerItem> routeMarkers;

  private GoogleMap mapDelegate;
  private ClusterCallbacks listener;
  private InfoWindowAdapter infoWindowAdapter;

  /**
   * Fields are assigned before initClusterManager because it builds the cluster manager and
   * renderer from context and mapDelegate and wires their clicks to listener.
   */
  MarkerController(Context context, GoogleMap mapDelegate, ClusterCallbacks listener) {
    this.context = context;
    this.mapDelegate = mapDelegate;
    this.listener = listener;
    markerIconFactory = AppContainer.getInstance().getMarkerCache();
    initClusterManager();
  }

  private void updateInfoWindow(Marker marker) {
    if (infoWindowAdapter != null) {
      infoWindowAdapter.onInfoWindowClick(marker);
    }
  }

  /**
   * Click handler for both extra collections. While a cluster is selected, a tap on any such
   * marker only closes the cluster and consumes the click. Otherwise the tagged item goes to the
   * listener, and an untagged marker returns true, so the map's default click handling is skipped.
   */
  private boolean handleMarkerSelect(Marker marker) {

    if (marker == null) return false;

    if (renderer.getSelectedCluster() != null) {
      setClusterSelection(null);
      return true;
    }

    MapMarkerItem item = (MapMarkerItem) marker.getTag();

    return item == null || listener.onItemClick(item);
  }

  /**
   * Removes the location marker from the map, the id index and primaryGroup, so showLocationMarker
   * can add a fresh one.
   */
  private void clearLocationMarker() {
    if (locationMarker != null) {
      locationMarker.removeMarker();
      markersById.remove(MyLocationWaypoint.getLocationTag());
      primaryGroup.remove(locationMarker.getMarker());
      locationMarker = null;
    }
  }

  /**
   * Keeps the renderer icons and the fragment's cluster panel in step: null clears both, otherwise
   * the panel opens on the cluster's items.
   */
  private void setClusterSelection(Cluster<MapMarkerItem> cluster) {
    renderer.setSelectedCluster(cluster);
    if (cluster == null) {
      mapFragment.clearCluster();
    } else {
      mapFragment.openCluster(new ClusterItemCollection(cluster));
    }
  }

  private void initClusterManager() {

    clusterManager = new ClusterManager<>(context, mapDelegate);
    renderer = new ClusterMarkerRenderer(context, mapDelegate, clusterManager);
    clusterManager.setRenderer(renderer);

    // A cluster tap marks the cluster selected before the listener decides whether the click is
    // consumed.
    clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MapMarkerItem>() {
      @Override
      public boolean onClusterClick(Cluster<MapMarkerItem> cluster) {
        setClusterSelection(cluster);
        return listener.onClusterClick(cluster);
      }
    });

    // Tapping a single clustered item closes any open cluster first.
    clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MapMarkerItem>() {
      @Override
      public boolean onClusterItemClick(MapMarkerItem item) {
        setClusterSelection(null);
        return listener.onItemClick(item);
      }

    });

    // Both collections belong to the cluster manager's MarkerManager, which routes each marker's
    // click to the collection that owns it.
    MarkerManager markerGroup = this.clusterManager.getMarkerManager();
    this.primaryGroup = markerGroup.newCollection();
    this.secondaryGroup = markerGroup.newCollection();

    // register for selection changes
    primaryGroup.setOnMarkerClickListener(marker -> handleMarkerSelect(marker));
    secondaryGroup.setOnMarkerClickListener(marker -> handleMarkerSelect(marker));

  }

  /**
   * Clustered markers are only queued in the cluster manager; they appear after the next
   * clustering pass, not on return.
   */
  private MapMarkerItem createMarker(double latitude, double longitude, String title,
                                     BitmapDescriptor icon, MarkerItem item) {

    MapMarkerItem markerItem = new MapMarkerItem(latitude, longitude, title, icon, item);
    clusterManager.addItem(markerItem);
    return markerItem;
  }

  /**
   * Unclustered markers are tagged with their MapMarkerItem so handleMarkerSelect and
   * onSelectionChanged can get the item back from the Marker.
   */
  private MapMarkerItem addMarker(MarkerItem item, MarkerOptions options) {
    Marker marker = primaryGroup.addMarker(options);
    MapMarkerItem markerItem = new MapMarkerItem(marker, item);
    marker.setTag(markerItem);
    return markerItem;
  }

  /**
   * isFirst is tested before isLast, so a point that is both gets the start pin.
   */
  private BitmapDescriptor pickRouteIcon(RoutePointDraft point, boolean isSelected) {

    MarkerCache.MarkerBitmap markerIcon;

    if (isSelected) {
      if (point.isFirst()) {
        markerIcon = markerIconFactory.getDrawableMarker(R.drawable.ic_custom_route_pin_marker_selected_start);
      } else if (point.isLast()) {
        markerIcon = markerIconFactory.getDrawableMarker(R.drawable.ic_custom_route_pin_marker_selected_end);
      } else {
        markerIcon = markerIconFactory.getDrawableMarker(R.drawable.ic_custom_route_pin_marker_selected_middle);
      }
    } else {
      if (point.isFirst()) {
        markerIcon = markerIconFactory.getDrawableMarker(R.drawable.ic_custom_route_pin_marker_start);
      } else if (point.isLast()) {
        markerIcon = markerIconFactory.getDrawableMarker(R.drawable.ic_custom_route_pin_marker_end);
      } else {
        markerIcon = markerIconFactory.getDrawableMarker(R.drawable.ic_custom_route_pin_marker_middle);
      }
    }

    return markerIcon.getDescriptor();
  }

  /**
   * Builds one line for the nearest point on the default trail, then one line per candidate with
   * its name, each prefixed by the unit label. Example with unit label U, formatted distances 1.2
   * for the nearest point and 0.8 for one candidate named Ridge: "U 1.2", then "U 0.8 (Ridge)" on
   * the next line. Returns null when neither is found.
   */
  private String describeLocation(TrailPoint trailPoint) {

    if (trailPoint == null) return null;

    String result = null;
    String distUnits = UnitFormatter.getDistanceUnitCapitalized();
    AppContainer appContainer = AppContainer.getInstance();
    Route currentRoute = appContainer.getNavigationManager().getCurrentRoute();
    TrackPoint track = new TrackPoint(trailPoint);

    // report nearest point on active route
    TrailPoint nearest = track.getNearestDefault();
    if (nearest != null) {
      Trail trail = currentRoute.getRouteInfo().getTrailById(nearest.getTrailId());
      result = distUnits + " " + UnitFormatter.getDistance(nearest.getDistance(), trail.isPrimary(), 1);
    }

    if (track.getCandidates(false) != null) {
      int i = 0;
      for (TrailPoint p : track.getCandidates(false)) {
        String sDistL = UnitFormatter.getDistance(p.getDistance(), false, 1);
        // getNames(false) is indexed in step with the candidate list.
        result = (result == null ? "" : result + "\n") + distUnits + " " + sDistL + " (" + track.getNames(false).get(i++) + ")";
      }
    }
    return result;
  }

  /**
   * Returns null when there is no last track point or its latitude or longitude is exactly zero.
   */
  public static String describeRelativePosition(TrackPoint besideThis) {

    if (besideThis == null) {
      return null;
    }

    // some other point was clicked -- figure out distance from current location
    TrackPoint currPoint = AppContainer.getInstance().getLocationService().getLastTrack();
    if (currPoint == null || currPoint.getLatitude() == 0 || currPoint.getLongitude() == 0) {
      return null;
    }

    // We should check for overlapping trails here
    NavigationManager nm = AppContainer.getInstance().getNavigationManager();
    List<TrailPoint> myCandidates = currPoint.getCandidates(false);
    List<TrailPoint> tpCandidates = besideThis.getCandidates(false);
    TrailPoint myTrailPoint = null, tpTrailPoint = null;
    boolean points_found = false;

    // look for overlaps (if any)
    if ((myCandidates != null) && (tpCandidates != null)) {
      for (TrailPoint tp : myCandidates) {
        for (TrailPoint mp : tpCandidates) {
          if (tp.getTrailId() == mp.getTrailId()) {
            myTrailPoint = tp;
            tpTrailPoint = mp;
            points_found = true;
            break;
          }
        }
        if (points_found) {
          break;
        }
      }
    }

    // if we didn't find an overlap try using nearest trail points
    boolean samePages = false;
    boolean forwardRoute = false;
    SegmentElevationInfo segInfo = null;
    // Fallback to the nearest default points. Both on primary trails gives a direction and
    // possibly elevation; both on the same trail gives a plain distance; anything else returns
    // null.
    if (!points_found) {
      myTrailPoint = currPoint.getNearestDefault();
      tpTrailPoint = besideThis.getNearestDefault();
      if ((myTrailPoint == null) || (tpTrailPoint == null)) {
        return null;
      }

      TrailList trailList = nm.getCurrentRoute().getRouteInfo();
      Trail myTPTrailObj = trailList.getTrailById(myTrailPoint.getTrailId());

      // are we on a segment between primaries? If so can calculate expected ascent/descent
      if (myTPTrailObj.isPrimary() && (trailList.getTrailById(tpTrailPoint.getTrailId()).isPrimary())) {
        samePages = true;
        forwardRoute = nm.getCurrentRoute().isDefaultDirection();
        segInfo = new SegmentElevationInfo(myTPTrailObj, nm.getCurrentRoute().isDefaultDirection(), false);
        // When the segment can't be set, distance and direction are still reported, just without
        // ascent or descent.
        if (!segInfo.setSegment(myTrailPoint, tpTrailPoint)) {
          segInfo = null;
        }
        points_found = true;
      }

      else if (myTrailPoint.getTrailId() == tpTrailPoint.getTrailId()) {
        points_found = true;
      }
    }

    if (points_found) {

      Context myCon = AppContainer.getInstance().getContext();
      double myDist = myTrailPoint.getDistance();
      double tpDist = tpTrailPoint.getDistance();
      // The gap between the two points' along-trail distances, e.g. 3000 and 1200 give 1800.
      double distance = Math.abs(myDist - tpDist);

      // very close points are just reported as nearby
      if (distance < 161.0) {
        return myCon.getString(R.string.nearby);
      } else {

        // get direction
        String direction;
        // Direction is only worked out in the primary-trail case; overlaps found through
        // candidates and same-trail fallbacks say away. Example: myDist 1000 and tpDist 3000 on a
        // default-direction route give ahead; the reverse direction gives behind.
        if (samePages) {
          if (tpDist > myDist) {
            if (forwardRoute) {
              direction = myCon.getString(R.string.ahead);
            } else {
              direction = myCon.getString(R.string.behind);
            }
          } else {
            if (forwardRoute) {
              direction = myCon.getString(R.string.behind);
            } else {
              direction = myCon.getString(R.string.ahead);
            }
          }
        } else {
          direction = myCon.getString(R.string.away);
        }

        String sDist = UnitFormatter.getDistance(distance, false, 1) + " " + UnitFormatter.getDistanceUnitAbbrev() + " " + direction;

        // Only nonzero totals are listed, ascent first, joined by a comma and appended in
        // parentheses.
        if (segInfo != null) {
          String ascDes = "";
          // if we computed segment info we can give ascent/descent
          ElevationTotals totals = segInfo.getElevationChange();
          if (totals.getAscentRaw() > 0) {
            direction = myCon.getString(R.string.ascent);
            ascDes = direction + " " + UnitFormatter.formatElevation(totals.getAscentRaw());
          }
          if (totals.getDescentRaw() > 0) {
            direction = myCon.getString(R.string.descent);
            if (ascDes.length() > 0) {
              ascDes += ", ";
            }
            ascDes += direction + " " + UnitFormatter.formatElevation(totals.getDescentRaw());
          }
          if (ascDes.length() > 0) {
            sDist += " (" + ascDes + ")";
          }
        }

        return sDist;
      }
    }

    return null;
  }

  /**
   * Returns the marker drawn for the waypoint's item; the renderer gives null when the item is
   * hidden inside a cluster.
   */
  private Marker findRenderedMarker(WaypointBase waypoint) {
    MapMarkerItem item = findMarkerById(waypoint.getWaypointGlobalId());
    return renderer.getMarker(item);
  }

  /**
   * True when the waypoint has no individual marker on screen, including when it sits inside a
   * cluster.
   */
  boolean isUnmapped(WaypointBase waypoint) {
    return findRenderedMarker(waypoint) == null;
  }

  /**
   * Compares wpt with the type of the item's ItemData; false when the item has no ItemData.
   */
  public boolean hasWaypointId(MapMarkerItem markerItem, String wpt) {
    return markerItem.getItem().trackData != null && wpt.equals(markerItem.getItem().trackData.getType());
  }

  /**
   * Runs the cluster manager's camera-idle handling, as though the camera had just stopped, to
   * refresh clusters.
   */
  void resetClusters() {
    clusterManager.onCameraIdle();
  }

  /**
   * Unlike clearClusterSelection, this also tells the fragment to close its cluster panel.
   */
  void clearSelection() {
    setClusterSelection(null);
  }

  /**
   * Only markers held in routeMarkers are removed; removing the selected marker also clears the
   * selection.
   */
  public boolean removeRouteMarker(MapMarkerItem marker) {
    if (routeMarkers.remove(marker)) {
      if (marker == selectedMarker) {
        selectedMarker = null;
      }
      marker.removeMarker();
      return true;
    }
    return false;
  }

  /**
   * Removes every route marker from the map, drops the selection if it was one of them, and resets
   * the list to null.
   */
  public void clearRouteMarkers() {
    if (routeMarkers != null) {
      for (MapMarkerItem marker : routeMarkers) {
        if (marker == selectedMarker) {
          selectedMarker = null;
        }
        marker.removeMarker();
      }
      routeMarkers = null;
    }
  }

  void clearCustomMarker() {
    if (customMarker != null) {
      customMarker.removeMarker();
      customMarker = null;
    }
  }

  void clearTrackMarker() {
    if (trackMarker != null) {
      trackMarker.removeMarker();
      trackMarker = null;
    }
  }

  /**
   * Puts the highlighted waypoint's normal icon back. An item without a waypoint keeps its
   * highlight reference.
   */
  void resetHighlight() {
    if (highlightedMarker != null) {
      MarkerItem markerItem = highlightedMarker.getItem();
      if (markerItem != null && markerItem.waypoint != null) {
        highlightedMarker.updateIcon(renderer, markerIconFactory.getWaypointMarker(markerItem.waypoint).getDescriptor());
        highlightedMarker = null;
      }
    }
  }

  /**
   * The given marker's tagged item becomes selectedMarker and gets its active icon; an untagged
   * marker leaves selectedMarker null.
   */
  public void onSelectionChanged(Marker deselectedMarker) {
    MapMarkerItem markerItem = (MapMarkerItem) deselectedMarker.getTag();
    selectedMarker = markerItem;
    if (selectedMarker != null) {
      updateIcon(selectedMarker, true);
    }
  }

  /**
   * The previously selected item keeps whatever icon it has.
   */
  public void setSelected(MapMarkerItem item) {
    selectedMarker = item;
    updateIcon(selectedMarker, true);
  }

  /**
   * Any earlier highlight is restored first. In every path newItem ends up highlighted with the
   * active icon, including when it already was the highlight.
   */
  void highlight(MapMarkerItem newItem) {
    if (highlightedMarker != null) {
      resetHighlight();
      if (highlightedMarker == newItem) {
        highlightedMarker = null;
      }
    }
    if (highlightedMarker != newItem) {
      highlightedMarker = newItem;
      BitmapDescriptor icon = markerIconFactory.getActiveMarker().getDescriptor();
      newItem.updateIcon(renderer, icon);
    }
  }

  /**
   * The fragment is stored even without a view. Info window adapters are wired only when its view
   * exists, and only primaryGroup gets an info window click listener.
   */
  public void attachMap(MainController mapFragment) {
    this.mapFragment = mapFragment;

    if (mapFragment.getMainFragment().getView() != null) {
      this.infoWindowAdapter = new InfoWindowAdapter(mapFragment);

      primaryGroup.setInfoWindowAdapter(infoWindowAdapter);
      primaryGroup.setOnInfoWindowClickListener(marker -> updateInfoWindow(marker));

      secondaryGroup.setInfoWindowAdapter(infoWindowAdapter);
    }

  }

  /**
   * Only a selected route point is reset to its unselected icon; any other selection stays in
   * place.
   */
  public void deselectMarker() {
    if (selectedMarker == null) return;

    if (selectedMarker.getItem().routePoint == null) return;

    updateIcon(selectedMarker, false);
    selectedMarker = null;
  }

  void clearClusterSelection() {
    renderer.setSelectedCluster(null);
  }

  void refreshClusters() {
    clusterManager.cluster();
  }

  /**
   * Only route-point items change icon; any other item is left as is.
   */
  public void updateIcon(MapMarkerItem markerItem, boolean active) {
    MarkerItem item = markerItem.getItem();
    if (item != null) {
      if (item.routePoint != null) {
        markerItem.setIcon(pickRouteIcon(item.routePoint, active));
      }
    }
  }

  /**
   * The point's y is used as latitude and x as longitude. zIndex 502 keeps route pins above the
   * custom marker at 501, and a pin is draggable only when editing is allowed.
   */
  public MapMarkerItem addRoutePoint(RoutePointDraft item, boolean isSelected, boolean allowEdit) {

    if (routeMarkers == null) {
      routeMarkers = new ArrayList<>();
    }

    TrailPoint point = item.getPoint();

    BitmapDescriptor icon = pickRouteIcon(item, isSelected);

    MarkerOptions options = new MarkerOptions()
        .position(new LatLng(point.getY(), point.getX()))
        .icon(icon)
        .zIndex(502)
        .draggable(allowEdit);

    MapMarkerItem result = addMarker(new MarkerItem(item), options);
    routeMarkers.add(result);
    return result;
  }

  /**
   * The custom marker takes over from the clustered marker for the same waypoint. The existing
   * item leaves the cluster manager and the index, is passed to addToMap with the renderer, and
   * clusters are recomputed before the new marker is added at position.
   */
  void updateCustomMarker(WaypointCustom waypoint, LatLng position) {

    clearCustomMarker();

    // if a marker exists on cluster manager it must be removed
    MapMarkerItem existingMarker = findMarkerById(waypoint.getWaypointGlobalId());

    if (existingMarker != null) {
      clusterManager.removeItem(existingMarker);
      markersById.remove(waypoint.getWaypointGlobalId());
      existingMarker.addToMap(this.renderer);
      clusterManager.cluster();
    }

    MarkerCache.MarkerBitmap marker = markerIconFactory.getWaypointMarker(waypoint);

    MarkerOptions options = new MarkerOptions()
        .position(position)
        .icon(marker.getDescriptor())
        .zIndex(501);

    customMarker = addMarker(new MarkerItem(waypoint), options);
  }

  /**
   * The old marker is cleared first, so when there is no current session the method returns null
   * with no location marker left. The title shows the coordinates rounded to five places.
   */
  MapMarkerItem showLocationMarker(MyLocationWaypoint waypoint) {

    clearLocationMarker();

    TrackPoint currentPos = mapFragment.getCurrentSession();
    if (currentPos == null) return null;

    String title = "("
        + UnitFormatter.roundTo(currentPos.getLatitude(), 5) + ", "
        + UnitFormatter.roundTo(currentPos.getLongitude(), 5) + ")";
    String subtitle = currentPos.getLatLng().getLocationLabel();

    ItemData data = new ItemData();
    data.setType("my_location_marker");
    data.setTitle(title);
    data.setSubtitle(subtitle);

    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.transparent);

    MarkerItem markerItem = new MarkerItem(data);
    markerItem.waypoint = waypoint;

    MarkerOptions options = new MarkerOptions()
        .position(new LatLng(currentPos.getLatitude(), currentPos.getLongitude()))
        .title(context.getString(R.string.my_location))
        .icon(markerIcon).anchor(0.5f, 0.5f);
    locationMarker = addMarker(markerItem, options);

    markersById.put(MyLocationWaypoint.getLocationTag(), locationMarker);

    return locationMarker;
  }

  /**
   * Returns null when the point's track id matches no recorded track. The marker title is the
   * track name, or the ongoing-recording text when the name is null; the item title holds the
   * rounded distance and the payload holds the track.
   */
  Marker addTrackMarker(Context context, PointDistance p) {

    RecordedTrack track = AppContainer.getInstance().getTrackManager().findTrackById(p.point.getTrackId());
    if (track == null) {
      return null;
    }

    String title = track.getTrackName();
    if (title == null) {
      title = context.getString(R.string.ongoing_track_recording);
    }

    ItemData data = new ItemData();
    data.setType("recorded_track_marker");
    data.setPayload(track);
    data.setTitle(UnitFormatter.formatDistanceAbbrev(context, UnitFormatter.getDistanceRounded(p.point.getDistance())));

    MarkerItem markerItem = new MarkerItem(data);

    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.transparent);

    MarkerOptions options = new MarkerOptions()
        .position(new LatLng(p.point.getY(), p.point.getX()))
        .title(title)
        .icon(markerIcon)
        .anchor(0.5f, 0.5f);

    trackMarker = addMarker(markerItem, options);

    return trackMarker.getMarker();
  }

  /**
   * Also stored in trackMarker, so a trail marker and a track marker replace each other and
   * clearTrackMarker removes either. The item title comes from describeLocation and the
   * description from describeRelativePosition.
   */
  Marker addTrailMarker(Context context, Trail trail, TrailPoint point) {

    String title = trail.getName();
    boolean isPrimary = trail.isPrimary();

    int elev = UnitFormatter.toElevationUnits(point.getElevation());
    String elevUnit = UnitFormatter.getElevationUnitName();
    String elevLabel = context.getString(R.string.elevation) + ": ";

    ItemData data = new ItemData();
    data.setType("trail_marker");
    data.setChecked(isPrimary);
    TrackPoint trackPoint = new TrackPoint(point);
    data.setTitle(describeLocation(point));
    data.setSubtitle(elevLabel + elev + " " + elevUnit);
    data.setDescription(describeRelativePosition(trackPoint));

    MarkerItem markerItem = new MarkerItem(data);

    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.transparent);

    MarkerOptions options = new MarkerOptions()
        .position(new LatLng(point.getY(), point.getX()))
        .title(title)
        .icon(markerIcon)
        .anchor(0.5f, 0.5f);

    trackMarker = addMarker(markerItem, options);

    return trackMarker.getMarker();
  }

  /**
   * Returns null without adding anything when the icon lookup throws or gives null; thrown errors
   * are logged.
   */
  MapMarkerItem addWaypoint(WaypointBase waypoint) {

    MarkerCache.MarkerBitmap markerBitmap = null;

    try {
      markerBitmap = markerIconFactory.getWaypointMarker(waypoint);
    } catch (Exception e) {
      AppLog.errorWithException("MapMarkersController", e);
    }

    if (markerBitmap == null) return null;

    BitmapDescriptor icon = markerBitmap.getDescriptor();

    MarkerItem markerItem = new MarkerItem(waypoint);
    MapMarkerItem mapMarker = createMarker(waypoint.getLatitude(), waypoint.getLongitude(),
        waypoint.getWaypointGlobalId(), icon, markerItem);

    markersById.put(waypoint.getWaypointGlobalId(), mapMarker);

    return mapMarker;
  }

  /**
   * Apart from closing the cluster selection, nothing is cleared when the id index is empty, and
   * onComplete then runs at once. After a successful clear, onComplete is posted to the main
   * looper 300 ms later; if clearing throws, it runs immediately. secondaryGroup is not cleared
   * here.
   */
  void clearAllMarkers(Runnable onComplete) {

    setClusterSelection(null);

    boolean reset_map = false;

    // Route, custom, location and track markers are removed here too.
    if (markersById.size() > 0) {
      reset_map = true;

      // First go through the map and clear any active icons
      try {
        clusterManager.clearItems();
        clusterManager.cluster();
        markersById.clear();

        primaryGroup.clear();
        routeMarkers = null;
        customMarker = null;
        trackMarker = null;
        locationMarker = null;

        highlightedMarker = null;
        selectedMarker = null;
      } catch (Exception ex) {
        AppLog.reportException(ex);
        reset_map = false;
      }
    }

    if (reset_map) {
      // give the map time to process the cleared markers
      Handler h = new Handler(Looper.getMainLooper());
      h.postDelayed(onComplete, 300);
    } else {
      onComplete.run();
    }
  }

  public List<MapMarkerItem> getRouteMarkers() {
    return routeMarkers;
  }

  /**
   * Callers must check hasCustomMarker first, since customMarker is read directly.
   */
  LatLng getCustomPosition() {
    return customMarker.getPosition();
  }

  public MapMarkerItem getSelectedMarker() {
    return selectedMarker;
  }

  /**
   * Returns null for an unknown id and whenever the index is empty.
   */
  MapMarkerItem findMarkerById(String wpid) {
    return markersById.size() > 0 ? markersById.get(wpid) : null;
  }

  /**
   * Returns null when the waypoint has its own rendered marker or is not indexed. Otherwise it
   * scans the cluster markers for the cluster holding the waypoint's item.
   */
  ClusterItemCollection findClusterForWaypoint(WaypointBase waypoint) {

    Marker renderedMarker = findRenderedMarker(waypoint);
    if (renderedMarker != null) {
      // no cluster for this waypoint
      return null;
    }

    // Returns the cluster of the rendered marker whose cluster holds the waypoint's item.
    MapMarkerItem item = findMarkerById(waypoint.getWaypointGlobalId());
    for (Marker marker : clusterManager.getClusterMarkerCollection().getMarkers()) {
      Cluster<MapMarkerItem> cluster = renderer.getCluster(marker);
      if (cluster != null && cluster.getItems().contains(item)) {
        return new ClusterItemCollection(cluster);
      }
    }

    return null;
  }

  boolean hasCustomMarker() {
    return customMarker != null;
  }

  /**
   * Gives the check-ins presenter secondaryGroup and the renderer; does nothing when the fragment
   * has no presenter.
   */
  public void bindOverlay() {
    CheckinsPresenter controller = mapFragment.getCheckinsController();
    if (controller != null) {
      controller.init(secondaryGroup, renderer);
    }
  }

  /**
   * Return values are passed back as the click handlers' consumed flag.
   */
  interface ClusterCallbacks {
    boolean onItemClick(MapMarkerItem item);
    boolean onClusterClick(Cluster<MapMarkerItem> cluster);
  }

}
