package app.trail;

import com.telrerix.internals.model.WaypointBase;

import java.util.Comparator;

/**
 * A waypoint order that WaypointList.sortBy can turn around: subclasses honour the direction.
 */
public abstract class BaseWaypointComparator implements Comparator<WaypointBase> {

    protected boolean ascending = true;

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }
}
