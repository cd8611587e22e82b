package app.gpx.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed GPX file: its tracks. Routes and waypoints are not read.
 */
public class GpxRoot {
    private final List<GpxTrack> tracks = new ArrayList<>();

    public List<GpxTrack> getTracks() {
        return tracks;
    }
}
