/*
 * A chart marker whose entry data is the waypoint itself, plotted at a given time and altitude,
 * with the waypoint's coordinates as its map position.
 */
package com.telrerix.ui.fragments.chart;

import com.telrerix.internals.model.WaypointBase;

class ChartMarkerWaypoint extends ChartMarker {

    ChartMarkerWaypoint(float time, float altitude, WaypointBase wpt, boolean imperial) {
        super(time, altitude, wpt, wpt.getLatitude(), wpt.getLongitude(), imperial);
    }

    WaypointBase getWaypoint() {
        return (WaypointBase) getData();
    }
}
