package app.gpx.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A track segment (trkseg): its points in file order.
 */
public class GpxSegment {
    private final List<GpxTrackPoint> points = new ArrayList<>();

    public List<GpxTrackPoint> getPoints() {
        return points;
    }
}
