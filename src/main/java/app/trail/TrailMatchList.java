/*
 * Holds trail matches and picks one by distance and kind. nearestTrail and nearestOpenTrail scan
 * in list order and rely on sortByDistance having put the closest match first, while findById and
 * findSelected are plain linear lookups.
 */
package app.trail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * A list of trail matches
 */

public class TrailMatchList extends ArrayList<TrailMatch>{

    /**
     * The argument only sets the initial capacity, not a size limit.
     */
    TrailMatchList() {
        super(3);
    }


    public TrailMatch nearestTrail() {
        TrailMatch nearest = null;
        TrailMatch roadTrail = null;
        TrailMatch offRoadTrail = null;
        TrailMatch guideTrail = null;
        Iterator<TrailMatch> iter = iterator();
        while (iter.hasNext()) {
            TrailMatch curr = iter.next();
            // Any match under 161 ends the scan at once, so on a sorted list this is the closest
            // match.
            if (curr.getDistance() < 161) {
                return curr;
            }
            if (nearest == null) {
                nearest = curr;
            }
            // roadTrail is overwritten on every hit and ends as the last on-road match, unlike
            // offRoadTrail and guideTrail, which keep the first.
            if (curr.isOnRoad()) {
                roadTrail = curr;
            }
            if (curr.isOffRoad() && offRoadTrail == null) {
                // due to sort, only keep first hit
                offRoadTrail = curr;
            }
            if (curr.isGuideTrail() && guideTrail == null) {
                guideTrail = curr;
            }
        }
        // Fallback order: the first match in the list if it is within 1000, then the last on-road
        // match, then the first guide match if there is one, otherwise the first off-road match,
        // or null if there is neither.
        if (nearest != null && nearest.getDistance() <= 1000) {
            return nearest;
        }
        if (roadTrail != null) {
            return roadTrail;
        }
        if (guideTrail != null && offRoadTrail != null) {
            if (guideTrail.getDistance() < offRoadTrail.getDistance()) {
                return guideTrail;
            }
        }
        if (guideTrail == null) {
            return offRoadTrail;
        }
        return guideTrail;
    }


    public TrailMatch nearestOpenTrail() {
        TrailMatch offRoadTrail = null;
        TrailMatch roadTrail = null;
        Iterator<TrailMatch> iter = iterator();
        while (iter.hasNext()) {
            TrailMatch curr = iter.next();
            // Unlike nearestTrail, a guide match never ends the scan early, and there is no
            // first-match-within-1000 step.
            if (curr.getDistance() < 161 && !curr.isGuideTrail()) {
                return curr;
            }
            if (curr.isOnRoad()) {
                roadTrail = curr;
            }
            if (curr.isOffRoad() && offRoadTrail == null) {
                // due to sort, only keep first hit
                offRoadTrail = curr;
            }
        }
        // Fallback order: the last on-road match, then the first off-road match, otherwise null.
        if (roadTrail != null) {
            return roadTrail;
        }
        if (offRoadTrail != null) {
            return offRoadTrail;
        }
        return null;
    }

    
    public TrailMatch findById(long id) {
        Iterator<TrailMatch> iter = iterator();
        while (iter.hasNext()) {
            TrailMatch curr = iter.next();
            // Compares segment ids, and the first match in list order wins.
            if (curr.getSegment().getId() == id) {
                return curr;
            }
        }
        return null;
    }

    public TrailMatch findSelected() {
        Iterator<TrailMatch> iter = iterator();
        while (iter.hasNext()) {
            TrailMatch curr = iter.next();
            // Returns the first on-road match in list order.
            if (curr.isOnRoad()) {
                return curr;
            }
        }
        return null;
    }

    public void sortByDistance() {
        Collections.sort(this, new DistanceComparator());
    }
    
}
