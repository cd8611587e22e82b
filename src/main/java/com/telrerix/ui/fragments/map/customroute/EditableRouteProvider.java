/*
 * Adds deletion and panel collapse, which puts the panel into edit mode.
 */
package com.telrerix.ui.fragments.map.customroute;

import app.map.MapMarkerItem;

public interface EditableRouteProvider extends CustomRouteProvider {
    void confirmDelete(MapMarkerItem point);
    void collapsePanel();
}
