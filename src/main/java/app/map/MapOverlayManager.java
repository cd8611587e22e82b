/*
 * Keeps every shape drawn on the map in one string-keyed map so it can be found again for update,
 * recolor or removal. Areas use "AREA-" plus the region id, recorded tracks "TRACK-" plus the
 * track id, routes a caller-given key that is also listed in polylineKeys, and custom route trails
 * their raw id. Areas draw at z-index 0, tracks and routes at 1, and trails from 10 up.
 * trackRegistry and areaRegistry record which tracks and regions have been drawn.
 */
package app.map;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.track.RecordedTrack;
import app.track.TrackList;
import app.util.BitmapUtil;

import com.telrerix.R;
import com.telrerix.internals.model.MapRegion;
import com.telrerix.internals.model.Route;
import com.telrerix.internals.model.Trail;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.parse.ParseGeoPoint;

import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import app.index.AreaRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ui.DisplayHelper;

public class MapOverlayManager
{
     private Map<String, MapOverlay> overlays = new HashMap();
	  /**
	   * Holds only keys from addRouteOverlay; hideAllRoutes walks this list.
	   */
	  private List<String> polylineKeys = new ArrayList();
	  private Context context;
	  private TrackList trackRegistry = new TrackList();
	  private AreaRegistry areaRegistry = new AreaRegistry();
	  private GoogleMap map;
	  
	  MapOverlayManager(Context context, GoogleMap map)
	  {
		 this.context = context;
		 this.map = map;
	  }
	  
	  private void addAreaOverlay(MapRegion registration)
	  {
		  // Regions without a border and color are skipped and get no key, so each syncAreas call
		  // tries them again. The fill is the stroke color with alpha 0.2.
		  if (registration.hasBorderAndColor())
		  {
			  List<LatLng> points = toLatLngs(registration);
			  int color = registration.getVisibleColor();
			  int fillColor = BitmapUtil.withAlpha(color, 0.2f);
			  
			  PolygonOptions options = new PolygonOptions();
			  options.addAll(points);
			  options.strokeColor(color);
			  options.fillColor(fillColor);
			  options.geodesic(true);
			  options.zIndex(0.0f);
			  options.strokeWidth(15.0f);
			  
			  Polygon shape = map.addPolygon(options);
			  overlays.put("AREA-" + registration.getId(), new MapOverlay(shape));
			  areaRegistry.add(registration);
		  }
	  }
	  
	  private void addTrackOverlay(RecordedTrack track, List<LatLng> points)
	  {
		  PolylineOptions options = new PolylineOptions();
		  options.addAll(points);
		  options.color(track.getRgbColor());
		  options.geodesic(true);
		  options.zIndex(1.0f);
		  options.width((float)15);
		  
		  Polyline line = map.addPolyline(options);
		  overlays.put("TRACK-" + track.getTrackId(), new MapOverlay(line));
		  trackRegistry.add(track);
	  }
	  
	  private List<LatLng> toLatLngs(MapRegion registration)
	  {
		  // Copies the border's ParseGeoPoints into LatLngs in order; the list is presized to the
		  // coordinate count.
		  List<LatLng> points = new ArrayList(registration.getBorder().getCoordinates().size());
		  Iterator i = registration.getBorder().getCoordinates().iterator();
		  
		  while (i.hasNext())
		  {
			  ParseGeoPoint p = (ParseGeoPoint)i.next();
			  points.add(new LatLng(p.getLatitude(), p.getLongitude()));
		  }
		  
		  return points;
	  }
	  
	  private void removeTrackOverlay(RecordedTrack track)
	  {
		  // Hides the line if one exists, then drops the track from both the registry and the key
		  // map, so a later updateTrackOverlay draws it anew.
		  String key = "TRACK-" + track.getTrackId();
		  MapOverlay overlay = overlays.get(key);
		  
		 if (overlay != null)
		 {
			 overlay.hide();
		 }
		 
		 trackRegistry.remove(track);
		 overlays.remove(key);
	  }
	  
	  private void updateAreaOverlay(MapRegion registration, MapOverlay overlay)
	  {
		  // Only the outline points change; stroke and fill keep the colors set at creation.
		  List<LatLng> points = toLatLngs(registration);
		  Polygon poly = overlay.getShape();
		  poly.setPoints(points);
	  }
	  
	 public void addRouteOverlay(String key, List<LatLng> points)
	 {
		 // Routes are drawn 50 wide in the custom route color, wider than areas and tracks at 15.
		 PolylineOptions options = new PolylineOptions();
		 options.addAll(points);
		 options.color(ContextCompat.getColor(context, R.color.custom_route_line_color));
		 options.geodesic(true);
		 options.zIndex(1.0f);
		 options.width((float)50);
		 
		 Polyline line = map.addPolyline(options);
		 overlays.put(key, new MapOverlay(line));
		 polylineKeys.add(key);
	 }
	  
	  // Each trail is drawn one layer above the previous one, starting at 10.
	  void addCustomRoute(Route route)
	  {
		  int index = 10;
		  Iterator iz = route.getRouteInfo().iterator();
		  
		  while (iz.hasNext()) 
		  {
			  Trail trail =  (Trail)iz.next();
			  // Width comes from the trail's own line width scaled for screen density; three
			  // trails get z-index 10, 11 and 12, so later trails draw over earlier ones.
			  float width = DisplayHelper.scaleForDensity(trail.getLineWidth().intValue());
			  PolylineOptions options = new PolylineOptions();
			  options.addAll(trail.getLatLngs());
		 	  options.color(DisplayHelper.getTrailColor(this.context, trail));
		  	  options.geodesic(true); 
		  	  options.zIndex(index);
		  	  options.width(width);
		  
		  	  Polyline line = map.addPolyline(options);
		 	  // Trail keys are not added to polylineKeys, so hideAllRoutes leaves them, while
		 	  // clearAll hides them.
		 	  overlays.put(trail.getRawId(), new MapOverlay(line));
		  	  index++;
		  }
	  }
	  
	  void syncAreas(AreaRegistry registrations)
	  {
		  // Adds a polygon for each region that has no key yet and updates the points of those
		  // already drawn; regions missing from the given registry keep their shapes.
		  Iterator i = registrations.iterator();
		  
		  while (i.hasNext())
		  {
			  MapRegion registration = (MapRegion)i.next();
			  String key = "AREA-" + registration.getId();
			  MapOverlay overlay = overlays.get(key);
			  
			  if (overlay == null)
			  {
				  addAreaOverlay(registration);
			  }
			  else
			  {
				  updateAreaOverlay(registration, overlay);
			  }
		  }  
	  }
	 
	 
	  boolean containsTrack(RecordedTrack track)
	  {
		  return trackRegistry.containsTrack(track);
	  }
	  
	  void clearAll()
	  {
		 // Hides every shape and empties the key map, the route key list and the track registry;
		 // areaRegistry keeps its entries.
		 if (this.overlays != null && this.overlays.size() > 0)
		{
			for (Map.Entry overlay : this.overlays.entrySet())
		  {
			((MapOverlay)overlay.getValue()).hide();
		  }
			  
			this.overlays.clear();
			this.polylineKeys.clear();
			this.trackRegistry.clear();
		}
	  }
	  
	 public void hideAllRoutes()
	 {
		 // Hides route lines but keeps their keys, so hideOverlay and setOverlayColor still find
		 // them.
		 for (String key : polylineKeys)
		 {
			 MapOverlay overlay = overlays.get(key);
			 
			 if (overlay != null)
			 {
				 overlay.hide();
			 }
		 }
	 }
	  
	  void removeTracks(List<RecordedTrack> tracks)
	  {
		  // Removes each track that trackRegistry.withoutTracks yields for the given list, hiding
		  // its line and deleting its key.
		  Iterator i = trackRegistry.withoutTracks(tracks).iterator();
		  
		  while (i.hasNext())
		  {
			  RecordedTrack track = (RecordedTrack)i.next();
			  removeTrackOverlay(track);
		  }
	  }
	  
	  public void hideOverlay(String key)
	  {
		  MapOverlay overlay = overlays.get(key);
		  
		  if (overlay != null)
		  {
			  overlay.hide();
		  }
	  }
	  
	  void setOverlayColor(String overlayKey, int color)
	  {
		  MapOverlay overlay = this.overlays.get(overlayKey);
		  
		  if (overlay != null)
		  {
			  overlay.setColor(color);
		  }
	  }
	  
	  void updateTrackOverlay(RecordedTrack track, List<LatLng> points)
	  {
		  String key = "TRACK-" + track.getTrackId();
		  // The first call for a track draws and registers it; later calls only replace its
		  // points, and color changes go through updateTrackStyle.
		  MapOverlay overlay = overlays.get(key);

		  if (overlay == null)
		  {
			  addTrackOverlay(track, points);  // создание линий трека 
		  }
		  else
		  {
			  overlay.setPoints(points);
		  }
	  }
	  
	  void updateTrackStyle(RecordedTrack track)
	  {
		  String key = "TRACK-" + track.getTrackId();
		  // Does nothing for a track that has no line yet.
		  MapOverlay overlay = overlays.get(key);

		  if (overlay != null)
		  {
			  overlay.setColor(track.getRgbColor());
		  }
	  }
}
