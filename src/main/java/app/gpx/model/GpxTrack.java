package app.gpx.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A track (trk): its name, if the file gives one, and its segments.
 */
public class GpxTrack {
    private String name;
    private final List<GpxSegment> segments = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GpxSegment> getSegments() {
        return segments;
    }
}
