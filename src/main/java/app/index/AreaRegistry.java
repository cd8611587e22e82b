package app.index;

import app.di.AppContainer;

import com.telrerix.internals.model.MapRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * The areas of the active guide held in memory. The loaded copies may lack their header image and
 * text (see MapRegion.markIgnored); load() reads those back from the database before they are shown.
 */
public class AreaRegistry extends ArrayList<MapRegion> {

    public AreaRegistry() {
    }

    public AreaRegistry(List<MapRegion> areas) {
        super(areas);
    }

    public AreaRegistry copy() {
        return new AreaRegistry(this);
    }

    /**
     * Every area that contains the point; overlapping areas are all returned.
     */
    public AreaRegistry findAt(double latitude, double longitude) {
        AreaRegistry result = new AreaRegistry();
        for (MapRegion area : this) {
            if (area.containsPoint(latitude, longitude)) {
                result.add(area);
            }
        }
        return result;
    }

    public MapRegion findById(long id) {
        for (MapRegion area : this) {
            if (area.getId() == id) {
                return area;
            }
        }
        return null;
    }

    /**
     * Replaces each incomplete copy with its full record from the database. Runs on the caller's
     * thread.
     */
    public void load() {
        for (int i = 0; i < size(); i++) {
            if (get(i).isIgnored()) {
                MapRegion full = AppContainer.getInstance().getDatabaseManager().getCacheDao().getById(get(i).getId());
                if (full != null) {
                    set(i, full);
                }
            }
        }
    }
}
