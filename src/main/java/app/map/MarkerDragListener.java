package app.map;

import com.telrerix.ui.fragments.map.customroute.CustomRouteController;
import com.google.android.gms.maps.model.LatLng;

import e4.c_2;

import g4.d_2;

/**
 * The route editor and last position are captured in e, and only when owner is in route editing.
 */
class MarkerDragListener implements c_2.j_2 {

  private boolean dragging;
  private CustomRouteController routeEditor;
  private LatLng lastPosition;
  private MapController owner;

  MarkerDragListener(MapController owner) {
    this.owner = owner;
  }

  @Override
  public void c(d_2 marker) {
    if (dragging) {
      // A position with no nearby route points is rejected, and the marker is put back to the last
      // accepted position.
      if (!routeEditor.hasNearbyPoints(marker.a())) {
        marker.j(lastPosition);
      } else {
        lastPosition = marker.a();
      }
    }
  }

  @Override
  public void d(d_2 marker) {
    if (dragging) {
      routeEditor.onMarkerDragged(marker);
      // Dropped so that a stale editor is never reused.
      routeEditor = null;
    }
  }

  @Override
  public void e(d_2 marker) {

    dragging = owner.isRouteEditing();

    if (dragging) {
      routeEditor = owner.getRouteEditor();
      lastPosition = marker.a();
    }
  }
}
