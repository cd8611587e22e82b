/*
 * Limits how route markers can be dragged. When route editing is active at drag start, any move
 * that leaves the marker with no nearby route points snaps it back to the last accepted position.
 * On release, the route editor receives the marker.
 */
package app.map;

import com.telrerix.ui.fragments.map.customroute.CustomRouteController;
import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * The route editor and last position are captured in onMarkerDragStart, and only when owner is in route editing.
 */
class MarkerDragListener implements GoogleMap.OnMarkerDragListener {

  private boolean dragging;
  private CustomRouteController routeEditor;
  private LatLng lastPosition;
  private MapController owner;

  MarkerDragListener(MapController owner) {
    this.owner = owner;
  }

  @Override
  public void onMarkerDrag(Marker marker) {
    if (dragging) {
      if (!routeEditor.hasNearbyPoints(marker.getPosition())) {
        marker.setPosition(lastPosition);
      } else {
        lastPosition = marker.getPosition();
      }
    }
  }

  @Override
  public void onMarkerDragEnd(Marker marker) {
    if (dragging) {
      routeEditor.onMarkerDragged(marker);
      routeEditor = null;
    }
  }

  @Override
  public void onMarkerDragStart(Marker marker) {

    // The flag is set on every drag start, so during a drag outside route editing all three
    // callbacks do nothing.
    dragging = owner.isRouteEditing();

    if (dragging) {
      routeEditor = owner.getRouteEditor();
      lastPosition = marker.getPosition();
    }
  }
}
