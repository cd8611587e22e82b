package app.index;

import com.telrerix.internals.model.TrailGuideRoute;

import java.util.ArrayList;

/**
 * The route data of the downloaded guides, one entry per guide.
 */
public class PathDataIndex extends ArrayList<TrailGuideRoute> {

    public PathDataIndex() {
    }

    private PathDataIndex(PathDataIndex source) {
        super(source);
    }

    public PathDataIndex copy() {
        return new PathDataIndex(this);
    }

    public TrailGuideRoute findByGuideId(String guideId) {
        for (TrailGuideRoute route : this) {
            if (guideId.equals(route.getGuideId())) {
                return route;
            }
        }
        return null;
    }

    /**
     * Replaces the entry of the same guide, or adds the route when its guide has none yet.
     */
    public void update(TrailGuideRoute route) {
        for (int i = 0; i < size(); i++) {
            if (get(i).getGuideId().equals(route.getGuideId())) {
                set(i, route);
                return;
            }
        }
        add(route);
    }
}
