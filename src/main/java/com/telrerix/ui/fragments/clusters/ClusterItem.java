/*
 * One map item with a position and a payload from getData.
 */
package com.telrerix.ui.fragments.clusters;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {

    LatLng getPosition();

    Object getData();
}
