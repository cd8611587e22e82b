package app.trail;

import java.util.Comparator;

/**
 * Compare two trails based on the distance away
 */
public class DistanceComparator implements Comparator<TrailMatch> {

    /**
     * Double.compare gives a total order, NaN included, so the sort stays consistent.
     */
    @Override
    public int compare(TrailMatch o1, TrailMatch o2) {
        return Double.compare(o1.getDistance(), o2.getDistance());
    }
    
}
