/*
 * Limits the ElevationInfo calculation to the stretch of a trail between two of its points.
 * setSegment finds both points by distance, copies the points between them in from-to order, and
 * runs calculate. calculate reads that copy through the overridden getPoints.
 */
package app.trail;

import com.telrerix.internals.model.Trail;
import com.telrerix.internals.model.TrailPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * For computing trail segment elevations on a per waypoint basis
 */
public class SegmentElevationInfo extends ElevationInfo {

    /**
     * Null until setSegment succeeds. Once set, getPoints returns it for every trail and ignores
     * the trail argument.
     */
    private List<TrailPoint> segmentPoints;

    public SegmentElevationInfo(Trail trail, boolean isForward, boolean isReversed) {
        super(trail, isForward, isReversed);
    }

    private static int compareByDistance(TrailPoint o1, TrailPoint tp2) {
        return Double.compare(o1.getDistance(), tp2.getDistance());
    }

    @Override
    protected List<TrailPoint> getPoints(Trail trail) {
        if (segmentPoints != null) {
            return segmentPoints;
        }
        return super.getPoints(trail);
    }

    public boolean setSegment(TrailPoint fromPoint, TrailPoint toPoint) {
        Trail trail = getTrailAt(0);
        if (trail == null || trail.getPoints() == null) {
            return false;
        }
        // Both ends must be found; binarySearch returns a negative index when no point has an
        // equal distance.
        int a = indexOf(trail, fromPoint);
        int b = indexOf(trail, toPoint);
        if (a < 0 || b < 0) {
            return false;
        }
        final List<TrailPoint> points = trail.getPoints();
        segmentPoints = new ArrayList(Math.abs(a - b) + 1);
        // Both ends are copied inclusively, walking backwards when fromPoint lies after toPoint so
        // the list always runs from fromPoint to toPoint. Example: a = 5 and b = 2 copies indexes
        // 5, 4, 3 and 2.
        if (a < b) {
            while (a <= b) {
                TrailPoint tp = points.get(a);
                segmentPoints.add(tp);
                a++;
            }
        } else {
            while (a >= b) {
                TrailPoint tp = points.get(a);
                segmentPoints.add(tp);
                a--;
            }
        }
        calculate();
        return true;
    }

    // finds index of trail point in list by distance using a binary search
    public int indexOf(Trail trail, TrailPoint testPoint) {
        // Matches on equal distance rather than identity; the trail's points must be sorted by
        // ascending distance for the search result to be defined.
        return Collections.binarySearch(
                trail.getPoints(),
                testPoint,
                (o1, tp2) -> compareByDistance(o1, tp2));
    }
}
