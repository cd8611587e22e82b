package events;

import app.index.AreaRegistry;
import com.telrerix.internals.model.MapRegion;

/**
 * Zooms the map to an area, or to all areas when none is given.
 */
public class SessionStartEvent {
    private final AreaRegistry areas = new AreaRegistry();

    public SessionStartEvent() {
    }

    public SessionStartEvent(MapRegion area) {
        areas.add(area);
    }

    public AreaRegistry getAreas() {
        return areas;
    }
}
