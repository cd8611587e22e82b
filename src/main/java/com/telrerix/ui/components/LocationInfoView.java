package com.telrerix.ui.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.ui.main.MainController;
import app.util.UnitFormatter;
import com.telrerix.internals.model.TrackPoint;

/**
 * One line with the coordinates and the elevation of a location. refresh shows the controller's
 * current location, or the last point given when there is none.
 */
public class LocationInfoView extends AppCompatTextView {

    private MainController controller;
    private TrackPoint point;

    public LocationInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(MainController controller) {
        this.controller = controller;
    }

    public void setLocationInfo(TrackPoint point) {
        this.point = point;
        if (point == null) {
            setText(null);
            return;
        }
        setText(UnitFormatter.formatCoordinates(point.getLatitude(), point.getLongitude())
                + "  " + UnitFormatter.formatElevation(point.getAltitude()));
    }

    public void refresh() {
        TrackPoint current = controller != null ? controller.getCurrentSession() : null;
        TrackPoint given = point;
        setLocationInfo(current != null ? current : given);
        point = given;
    }
}
