/*
 * Renders map clusters and single markers for the cluster manager. A cluster's icon is built for
 * the waypoint type with the lowest priority among its items. Priorities come from
 * WaypointManager, and built icons are cached by type, size and focus. Single items use their own
 * icon. setSelectedCluster, called from outside, moves the selected cluster between the
 * stacked-circles and count-label factories. Both render hooks read selectedCluster, so a selected
 * cluster keeps its label icon when it is re-rendered.
 */
package app.map;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import app.di.AppContainer;
import com.telrerix.internals.model.WaypointBase;
import com.telrerix.ui.fragments.clusters.CountLabelIconFactory;
import com.telrerix.ui.fragments.clusters.MarkerIconFactory;
import com.telrerix.ui.fragments.clusters.StackedCirclesIconFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import com.google.android.gms.maps.model.Marker;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import app.trail.WaypointManager;

import logging.AppLog;

public class ClusterMarkerRenderer extends DefaultClusterRenderer<MapMarkerItem> {

  private final MarkerIconFactory clusterIconFactory;
  private final MarkerIconFactory selectedClusterIconFactory;

  /**
   * Cache of built cluster icons keyed by iconKey; entries are only ever added, so each type, size
   * and focus combination is built once per renderer.
   */
  private SparseArray<BitmapDescriptor> iconCache = new SparseArray<>();
  private Cluster<MapMarkerItem> selectedCluster;

  private final WaypointManager typeRanks;

  ClusterMarkerRenderer(Context context, GoogleMap map, ClusterManager<MapMarkerItem> clusterManager) {
    super(context, map, clusterManager);

    // The base renderer draws groups of fewer than four items as separate item markers.
    setMinClusterSize(4);

    typeRanks = AppContainer.getInstance().getWaypointManager();
    
    clusterIconFactory = new StackedCirclesIconFactory(context);
    selectedClusterIconFactory = new CountLabelIconFactory(context);
  }

  /**
   * Returns null when no item in the cluster has a priority; otherwise reuses the cached icon or
   * builds one from the type and cluster size with the factory matching the focus state.
   */
  private BitmapDescriptor clusterIcon(Cluster<MapMarkerItem> cluster, Boolean hasFocus) {
    String type = lowestRankType(cluster);
    if (type == null) {
      return null;
    }
    int size = cluster.getSize();
    int i = iconKey(size, type, hasFocus);

    MarkerIconFactory factory = clusterIconFactory;
    if (hasFocus) {
      factory = selectedClusterIconFactory;
    }

    BitmapDescriptor icon = iconCache.get(i);
    if (icon == null) {
      icon = BitmapDescriptorFactory.fromBitmap(factory.createIcon(type, size, true));
      iconCache.put(i, icon);
    }
    return icon;
  }

  /**
   * Example: size 5 with a type hash whose absolute value is 3 gives 5 + (3 << 8) = 773. A
   * selected cluster uses the negated size in the key, so selected and unselected icons of one
   * type and size are cached separately.
   */
  private int iconKey(int size, String type, boolean hasFocus) {
    if (hasFocus) {
      size = -size;
    }
    return size + (Math.abs(type.hashCode()) << 8);
  }

  /**
   * Picks the first type of the waypoint with the smallest priority value; items with no priority
   * are skipped and ties keep the earlier item. Example: priorities 3, null, 1, 1 choose the third
   * item's first type.
   */
  private String lowestRankType(Cluster<MapMarkerItem> cluster) {

    int lowestPriority = Integer.MAX_VALUE;

    String type = null;

    for (MapMarkerItem item : cluster.getItems()) {
      WaypointBase waypoint = item.getItem().waypoint;
      Integer priority = typeRanks.getPriorityFor(waypoint);
      if (priority != null && lowestPriority > priority) {
        lowestPriority = priority;
        type = waypoint.getTypes().get(0);
      }
    }

    return type;
  }

  /**
   * Overridden so every cluster size gets the same colour.
   */
  @Override
  protected int getColor(int clusterSize) {
    return Color.parseColor("#567238"); // forest green-ish color
  }

  @Override
  protected void onBeforeClusterRendered(Cluster<MapMarkerItem> cluster, MarkerOptions markerOptions) {
    markerOptions.icon(clusterIcon(cluster, selectedCluster == cluster));
  }

  @Override
  protected void onClusterUpdated(Cluster<MapMarkerItem> cluster, Marker marker) {
    marker.setIcon(clusterIcon(cluster, selectedCluster == cluster));
  }

  Cluster<MapMarkerItem> getSelectedCluster() {
    return selectedCluster;
  }

  @Override
  protected void onBeforeClusterItemRendered(MapMarkerItem markerItem, MarkerOptions markerOptions) {
      markerOptions.icon(markerItem.getIcon());
  }

  /**
   * An IllegalArgumentException from setIcon is dropped without logging; any other failure is
   * reported.
   */
  @Override
  protected void onClusterItemUpdated(@NonNull MapMarkerItem markerItem, @NonNull Marker marker) {
    try {
      marker.setIcon(markerItem.getIcon());
    } catch (IllegalArgumentException e) {
    } catch (Exception e) {
      AppLog.reportException(e);
    }
  }

  /**
   * Selecting the current cluster again does nothing. The previous cluster's marker, if still
   * found, goes back to its unselected icon before the new one gets the selected icon. If looking
   * up the old marker throws, the method returns with the old selection still stored; a null
   * cluster just clears the selection.
   */
  void setSelectedCluster(Cluster<MapMarkerItem> cluster) {

    if (selectedCluster == cluster) {
      return;
    }

    if (selectedCluster != null) {
      Marker marker;
      try {
        marker = getMarker(selectedCluster);
      } catch (IllegalArgumentException e) {
        return;
      } catch (Exception e) {
        AppLog.reportException(e);
        return;
      }
      if (marker != null) {
        // failures while restoring the previous icon are ignored
        try {
          marker.setIcon(clusterIcon(selectedCluster, false));
        } catch (Exception e) {
        }
      }
    }

    try {
      selectedCluster = cluster;
      if (cluster == null) {
        return;
      }

      Marker marker = getMarker(cluster);
      if (marker != null) {
        marker.setIcon(clusterIcon(selectedCluster, true));
      }
    } catch (IllegalArgumentException e) {
    } catch (Exception e) {
      AppLog.reportException(e);
    }
  }

}
