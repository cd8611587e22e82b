/*
 * Holds the payload a map marker stands for. Each constructor fills one field, and callers may set
 * more, as showLocationMarker does by adding a waypoint to an ItemData item.
 */
package app.map;

import ui.ItemData;

import com.telrerix.internals.model.WaypointBase;
import com.telrerix.ui.fragments.map.customroute.RoutePointDraft;
import com.telrerix.ui.fragments.social.checkins.CheckinItem;

/*
 Tracks data bound to a marker
 */
public class MarkerItem {

  public ItemData trackData;
  public WaypointBase waypoint;
  public RoutePointDraft routePoint;
  public CheckinItem checkinData;

  public MarkerItem(WaypointBase waypoint) {
    this.waypoint = waypoint;
  }

  /**
   * Checks waypoint first, then trackData, routePoint and checkinData; returns null when none is
   * set.
   */
  public Object getItem() {

    if (waypoint != null) {
      return waypoint;
    }

    if (trackData != null) {
      return trackData;
    }

    if (routePoint != null) {
      return routePoint;
    }

    if (checkinData != null) {
      return checkinData;
    }

    return null;
  }

  public MarkerItem(ItemData data) {
    this.trackData = data;
  }

  public MarkerItem(RoutePointDraft item) {
    this.routePoint = item;
  }

  public MarkerItem(CheckinItem item) {
    this.checkinData = item;
  }

}
