/*
 * A chart marker for a check-in: its entry data is a CheckinItem built from the check-in and its
 * settings, and its map position comes from the check-in.
 */
package com.telrerix.ui.fragments.chart;

import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.CheckinsSettings;
import com.telrerix.ui.fragments.social.checkins.CheckinItem;

class ChartMarkerCheckin extends ChartMarker {

    ChartMarkerCheckin(float time, float distance, CheckinsSettings cs, Checkin checkin, boolean imperial) {
        super(time, distance, new CheckinItem(cs, checkin), checkin.latitude, checkin.longitude, imperial);
    }

    Checkin getCheckin() {
        return ((CheckinItem) getData()).getCheckin();
    }
}
