/*
 * Computes elevation statistics for a list of trails: the lowest and highest elevation, ascent and
 * descent totals, and the span of distance covered, optionally limited to a distance range and a
 * direction. prepare sets the trails, range and direction and resets the results, and calculate
 * then walks the points of the chosen trails through addTrail and toPoint. Each in-range point
 * updates the extremes and the totals and is passed on to an optional listener. reset may be
 * called from another thread to stop a running calculate through the volatile cancelled flag.
 * Subclasses can replace the points read from each trail by overriding getPoints.
 */
package app.trail;

import androidx.annotation.WorkerThread;

import app.util.UnitFormatter;

import com.telrerix.internals.model.Trail;
import com.telrerix.internals.model.TrailList;
import com.telrerix.internals.model.TrailPoint;

import logging.AppLog;

import java.util.List;

/**
 * Caches minimum, maximum elevation for a trail
 */
public class ElevationInfo {
    // currently done on a worker thread with volatile cancel

    private double minDistance = Double.MAX_VALUE;
    /**
     * Starts at 0 while minDistance starts at Double.MAX_VALUE; calculate takes a minDistance
     * still equal to Double.MAX_VALUE to mean no point was added, and then reports a length of 0.
     */
    private double maxDistance;

    /**
     * Starting at the infinities means the first in-range point replaces both. Values stay in raw
     * units here and are converted only in the getters.
     */
    private double minElevation = Double.POSITIVE_INFINITY;
    private double maxElevation = Double.NEGATIVE_INFINITY;

    private final ElevationTotals elevationChange = new ElevationTotals();

    /**
     * Null means no range filtering. Only prepare sets these, always both together and never below
     * 0, in the units produced by UnitFormatter.getDistanceInUnits.
     */
    private Float fromRangeDistance;
    private Float toRangeDistance;

    /**
     * Null until calculate has run; clearData sets it back to null, and hasElevationData then
     * reports no data.
     */
    private Float trailLength;

    /**
     * Set by reset() from another thread and checked after each point in addTrail.
     */
    private volatile boolean cancelled;
    /**
     * When reversed is true, calculate sets forward to true before any trail is processed.
     */
    private boolean reversed;
    private boolean forward;

    private TrailList trails;
    private WaypointListener listener;

    ElevationInfo(TrailList trails, boolean isForward, boolean isReversed) {
        this.forward = isForward;
        this.reversed = isReversed;
        this.trails = trails;
    }

    /**
     * A trail with no points is logged and skipped. With a range set, the whole trail can also be
     * rejected by the range test below before any of its points are converted.
     */
    private void addTrail(Trail trail) {
        List<TrailPoint> points = getPoints(trail);
        if (points == null || points.size() == 0) {
            AppLog.error("ElevationInfo", "Detected trail without points. TrailId=" + trail.getRawId());
            return;
        }
        
        double absoluteLowDistance = points.get(0).getDistance();
        double absoluteHighDistance = points.get(points.size() - 1).getDistance();
        double relativeLowDistance
                = UnitFormatter.getDistanceInUnits(absoluteLowDistance, trail.isPrimary(), 3);
        double relativeHighDistance
                = UnitFormatter.getDistanceInUnits(absoluteHighDistance, trail.isPrimary(), 3);

        boolean filtering = fromRangeDistance != null;
        if (filtering) {
            // With neither direction flag set, the trail must lie wholly inside the range;
            // otherwise it only has to overlap it. Example: with a range of 2 to 5 and a trail
            // from 0 to 10, the trail is skipped in the first case and kept in the second.
            if (!forward && !reversed) {
                if (fromRangeDistance > relativeLowDistance || toRangeDistance < relativeHighDistance) {
                    AppLog.debug("ElevationInfo",
                            "addTrail(): fromRangeDistance > firstPoint");
                    return;
                }
            } else {
                if (fromRangeDistance > relativeHighDistance || toRangeDistance < relativeLowDistance) {
                    return;
                }
            }
        }

        ChartPoint firstM = null;
        ChartPoint prevMarkedPoint = null;
        ChartPoint last = null;
        ChartPoint curr;
        TrailPoint tMap;
        int nPoints = points.size();
        // toPoint returns null for points outside the range, and those points are ignored, so
        // firstM and last end up as the first and last in-range points.
        for (int i = 0; i < nPoints; i++) {
            tMap = points.get(i);
            curr = toPoint(trail, tMap);
            if (curr != null) {
                if (prevMarkedPoint == null) {
                    prevMarkedPoint = curr;
                } else {
                    // Update totals for elevation change since last point
                    float dd = Math.abs(curr.rawDistance - prevMarkedPoint.rawDistance);
                    // Elevation change is sampled only once raw distance has moved at least 100
                    // past the last marked point, or at the final index. Example: for raw
                    // distances 0, 40, 90, 130 and 250, changes are taken from 0 to 130 and from
                    // 130 to 250, and the small steps in between add nothing.
                    if (dd >= 100 || i == nPoints - 1) {
                        accumulateChange(prevMarkedPoint.y, curr);
                        prevMarkedPoint = curr;
                    }
                }
                if (firstM == null) {
                    firstM = curr;
                }
                if (listener != null) {
                    // Conversion to display units happens on a copy, so the totals stay in
                    // metres.
                    listener.onGuideChanged(new ChartPoint(curr.rawDistance, curr.x,
                            (float) UnitFormatter.toElevationUnits((double) curr.y)));
                }
                last = curr;
            }
            // Checked after every point so that a reset from another thread stops the walk;
            // clearData then drops the partial totals.
            if (cancelled) {
                clearData();
                return;
            }
        }
        if (firstM == null) {
            AppLog.debug("ElevationInfo", "Empty output points because of out of range");
            return;
        }
        // The first and last in-range points give this trail's bounds, swapped when not forward so
        // that minDistance gets the smaller end. Across several trails the bounds only widen.
        if (forward) {
            if (firstM.x < minDistance) {
                minDistance = firstM.x;
            }
            if (last.x > maxDistance) {
                maxDistance = last.x;
            }
        } else {
            if (last.x < minDistance) {
                minDistance = last.x;
            }
            if (firstM.x > maxDistance) {
                maxDistance = firstM.x;
            }
        }
    }

    /**
     * Synchronized, so when reset calls this during calculate it waits until the locked part of
     * calculate ends.
     */
    private synchronized void clearData() {
        trailLength = null;
        elevationChange.reset();
    }

    /**
     * y is the distance converted with three decimals and is compared with the range in those
     * units. The extremes are updated only for points that pass the range check.
     */
    private ChartPoint toPoint(Trail trail, TrailPoint tMap) {
        float rawDistance = (float) tMap.getDistance();
        boolean filtering = fromRangeDistance != null;

        float y = (float) UnitFormatter.getDistanceInUnits(tMap.getDistance(), trail.isPrimary(), 3);
        if (filtering && (fromRangeDistance > y || toRangeDistance < y)) {
            return null;
        }
        float elevation = (float) tMap.getElevation();

        // Update extreme elevations
        if (elevation < minElevation) {
            minElevation = elevation;
        }
        if (elevation > maxElevation) {
            maxElevation = elevation;
        }
        return new ChartPoint(rawDistance, y, elevation);
    }

    // aggregate elevation gained since last point
    private void accumulateChange(float prevElevation, ChartPoint curr) {

        // When not forward, a rise counts as descent and a fall as ascent. Example: with
        // prevElevation 500 and y 520, forward adds 20 to ascent and otherwise adds 20 to descent;
        // equal values add nothing.
        float y = curr.y;
        if (forward) {
            if (y > prevElevation) {
                elevationChange.addAscent(y - prevElevation);
            } else if (y < prevElevation) {
                elevationChange.addDescent(prevElevation - y);
            }
        } else {
            if (y > prevElevation) {
                elevationChange.addDescent(y - prevElevation);
            } else if (y < prevElevation) {
                elevationChange.addAscent(prevElevation - y);
            }
        }
    }
    
    @WorkerThread
    public void calculate() {
        // A reversed calculation always runs forward. cancelled is cleared so that a cancel left
        // by prepare or an earlier reset does not stop this run.
        if (reversed) {
            forward = true;
        }
        cancelled = false;
        
        // With no trails, the earlier results are left untouched.
        if (trails == null || trails.size() <= 0) {
            return;
        }
        
        // The lock is held while points are walked. reset sets the volatile flag without the lock,
        // so the loop sees it, and then blocks in clearData until this block ends.
        synchronized (this) {
            for (Trail trail : trails) {
                // If the list has no primary trail, only its first trail is used; otherwise every
                // primary trail is added and the others are skipped.
                if (!trails.hasPrimary()) {
                    addTrail(trail);
                    break;
                }
                if (trail.isPrimary()) {
                    addTrail(trail);
                }
            }
            // The listener gets the list's first trail after all points have been streamed to it.
            if (listener != null && trails.size() > 0) {
                listener.onTrailChanged(trails.get(0));
            }
            // Clamps the measured bounds to the requested range. Example: bounds of 1.2 to 7.8
            // with a range of 2 to 5 become 2 to 5, giving a trailLength of 3.
            if (fromRangeDistance != null) {
                if (fromRangeDistance > minDistance) {
                    minDistance = fromRangeDistance;
                }
                if (toRangeDistance < maxDistance) {
                    maxDistance = toRangeDistance;
                }
            }
        }
        // Example: bounds of 3.5 and 1.0 give a length of 2.5 whichever is larger, because of the
        // absolute value.
        trailLength = minDistance == Double.MAX_VALUE
                ? 0f : (float) Math.abs(minDistance - maxDistance);


        AppLog.debug("ElevationInfo",
                "startDistance=" + minDistance + ", endDistance=" + maxDistance
                        + ", lengthOfTrail=" + trailLength);
    }

    /**
     * Hook used by SegmentElevationInfo to read the first trail.
     */
    protected Trail getTrailAt(int i) {
        return trails.get(i);
    }

    /**
     * Overridden by SegmentElevationInfo to supply a segment instead of the trail's full point
     * list.
     */
    protected List<TrailPoint> getPoints(Trail trail) {
        return trail.getPoints();
    }

    public WaypointListener getListener() {
        return listener;
    }

    /**
     * Difference between the converted extremes, so it is in elevation display units.
     */
    public double getDelta() {
        return getMaxElevation() - getMinElevation();
    }

    public float getTrailLength() {
        return trailLength == null ? 0 : trailLength;
    }

    public double getMaxElevation() {
        return UnitFormatter.toElevationUnits(maxElevation);
    }

    public double getMinElevation() {
        return UnitFormatter.toElevationUnits(minElevation);
    }

    public double getStartDistance() {
        return minDistance;
    }

    public ElevationTotals getElevationChange() {
        return elevationChange;
    }

    /**
     * Average grade of the accumulated totals over the current trailLength, which is 0 when no
     * length has been computed.
     */
    public double getChangeForTrail() {
        return elevationChange.getAverageGrade(getTrailLength());
    }

    /**
     * Returns false while a cancel is pending; with a range set, it also returns false when the
     * range is empty or inverted.
     */
    public synchronized boolean hasElevationData() {
        if (trailLength == null || cancelled) {
            return false;
        }
        if (fromRangeDistance != null) {
            return trailLength > 0 && fromRangeDistance < toRangeDistance;
        }
        return trailLength > 0;
    }

    /**
     * cancelled stays true until the next calculate, so hasElevationData reports false in between.
     */
    public void reset() {
        AppLog.debug("ElevationInfo", "reset");
        cancelled = true;
        clearData();
    }

    /**
     * Runs calculate immediately on the calling thread, so the new listener receives every
     * in-range point and the first trail during this call.
     */
    public void setListener(WaypointListener eli) {
        listener = eli;
        calculate();
    }

    /**
     * Negative bounds are raised to 0 and all results are reset. cancelled is left true, so
     * calculate must be called afterwards before hasElevationData can report data.
     */
    synchronized void prepare(
            TrailList trail, float rangeS, float rangeE, boolean y, boolean r) {
        AppLog.debug("ElevationInfo", "update");
        if (rangeS < 0) {
            rangeS = 0;
        }
        if (rangeE < 0) {
            rangeE = 0;
        }
        this.trails = trail;
        fromRangeDistance = rangeS;
        toRangeDistance = rangeE;
        forward = y;
        reversed = r;
        minDistance = Double.MAX_VALUE;
        maxDistance = 0;
        minElevation = Double.POSITIVE_INFINITY;
        maxElevation = Double.NEGATIVE_INFINITY;
        clearData();
        cancelled = true;
    }

    public ElevationInfo(Trail trail, boolean isForward, boolean isReversed) {
        this(new TrailList(trail), isForward, isReversed);
    }

    /**
     * trails stays null here, so calculate returns straight away until prepare supplies trails.
     */
    ElevationInfo() {

    }

}
