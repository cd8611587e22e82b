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
import com.google.android.gms.maps.model.MarkerOptions;

import g4.d_2;

import i6.a_2;

import k6.b_2;

import app.trail.WaypointManager;

import logging.AppLog;

/**
 * Cluster icons depend on the lowest-ranked waypoint type, the cluster size and whether the
 * cluster is selected, and are cached per key.
 */
public class ClusterMarkerRenderer extends b_2<MapMarkerItem> {

  private final MarkerIconFactory clusterIconFactory;
  private final MarkerIconFactory selectedClusterIconFactory;

  private SparseArray<g4.a_2> iconCache = new SparseArray<>();
  private a_2<MapMarkerItem> selectedCluster;

  private final WaypointManager typeRanks;

  ClusterMarkerRenderer(Context context, e4.c_2 map, i6.c_2<MapMarkerItem> clusterManager) {
    super(context, map, clusterManager);

    U(4);

    typeRanks = AppContainer.getInstance().getWaypointManager();
    
    clusterIconFactory = new StackedCirclesIconFactory(context);
    selectedClusterIconFactory = new CountLabelIconFactory(context);
  }

  /**
   * Returns null when no member has a priority; selected clusters use the count-label factory.
   */
  private g4.a_2 clusterIcon(a_2<MapMarkerItem> cluster, Boolean hasFocus) {
    String type = lowestRankType(cluster);
    if (type == null) {
      return null;
    }
    int size = cluster.a();
    int i = iconKey(size, type, hasFocus);

    MarkerIconFactory factory = clusterIconFactory;
    if (hasFocus) {
      factory = selectedClusterIconFactory;
    }

    g4.a_2 icon = iconCache.get(i);
    if (icon == null) {
      icon = g4.b_2.a(factory.createIcon(type, size, true));
      iconCache.put(i, icon);
    }
    return icon;
  }

  /**
   * Example: size 5 with a type hash whose absolute value is 3 gives 5 + (3 << 8) = 773. A
   * selected cluster always uses size 1 in the key, so all selected clusters of one type share one
   * cached icon.
   */
  private int iconKey(int size, String type, boolean hasFocus) {
    if (hasFocus) {
      size = 1;
    }
    return size + (Math.abs(type.hashCode()) << 8);
  }

  /**
   * The smallest priority number wins. Waypoints without a priority are skipped, and on a tie the
   * earlier item is kept. Uses the waypoint's first type.
   */
  private String lowestRankType(a_2<MapMarkerItem> cluster) {

    int lowestPriority = Integer.MAX_VALUE;

    String type = null;

    for (MapMarkerItem item : cluster.c()) {
      WaypointBase waypoint = item.getItem().waypoint;
      Integer priority = typeRanks.getPriorityFor(waypoint);
      if (priority != null && lowestPriority > priority) {
        lowestPriority = priority;
        type = waypoint.getTypes().get(0);
      }
    }

    return type;
  }

  @Override
  protected int I(int clusterSize) {
    return Color.parseColor("#567238"); // forest green-ish color
  }

  @Override
  protected void P(a_2<MapMarkerItem> cluster, MarkerOptions markerOptions) {
    // Selection is matched by reference to the cluster object.
    markerOptions.icon(clusterIcon(cluster, selectedCluster == cluster));
  }

  @Override
  protected void T(a_2<MapMarkerItem> cluster, d_2 marker) {
    marker.i(clusterIcon(cluster, selectedCluster == cluster));
  }

  a_2<MapMarkerItem> getSelectedCluster() {
    return selectedCluster;
  }

  @Override
  protected void O(MapMarkerItem markerItem, MarkerOptions markerOptions) {
      markerOptions.icon(markerItem.getIcon());
  }

  @Override
  protected void R(@NonNull MapMarkerItem markerItem, @NonNull d_2 marker) {
    try {
      marker.i(markerItem.getIcon());
    } catch (IllegalArgumentException e) {
    } catch (Exception e) {
      AppLog.reportException(e);
    }
  }

  /**
   * Passing the current cluster does nothing. Null clears the selection.
   */
  void setSelectedCluster(a_2<MapMarkerItem> cluster) {

    if (selectedCluster == cluster) {
      return;
    }

    if (selectedCluster != null) {
      d_2 marker;
      try {
        marker = K(selectedCluster);
      } catch (IllegalArgumentException e) {
        // If the previous cluster's marker cannot be looked up, selectedCluster keeps its old
        // value.
        return;
      } catch (Exception e) {
        AppLog.reportException(e);
        return;
      }
      if (marker != null) {
        // failures while restoring the previous icon are ignored
        try {
          marker.i(clusterIcon(selectedCluster, false));
        } catch (Exception e) {
        }
      }
    }

    try {
      // Assigned before the null check, so passing null clears the selection.
      selectedCluster = cluster;
      if (cluster == null) {
        return;
      }

      d_2 marker = K(cluster);
      if (marker != null) {
        marker.i(clusterIcon(selectedCluster, true));
      }
    } catch (IllegalArgumentException e) {
    } catch (Exception e) {
      AppLog.reportException(e);
    }
  }

}
