/*
 * Holds one match of a point against a route: the route, the trail segment, the matched point and
 * a distance. The predicates classify the match by route type and by the segment's primary flag,
 * and they compare the distance against fixed limits. Every predicate except isGuideTrail calls
 * segment.isPrimary(), so it needs a non-null segment.
 */
package app.trail;

import com.telrerix.internals.model.CustomRoute;
import com.telrerix.internals.model.Route;
import com.telrerix.internals.model.Trail;
import com.telrerix.internals.model.TrailGuideRoute;
import com.telrerix.internals.model.TrailPoint;

public class TrailMatch
{
    private Route trail;
    private Trail segment;
    private TrailPoint point;
    private double distance;

    /**
     * Package-private, so only code in app.trail can create a match.
     */
    TrailMatch(Route trail, Trail segment, TrailPoint p, double d)
    {
        this.trail      = trail;
        this.segment    = segment;
        point           = p;
        distance        = d;
    }


    public TrailPoint getPoint()
    {
        return point;
    }

    public double getDistance()
    {
        return distance;
    }

    public Route getTrail()
    {
        return trail;
    }

    public Trail getSegment()
    {
        return segment;
    }

    /**
     * True only for a primary segment of a TrailGuideRoute.
     */
    public boolean isMainTrail()
    {
        return trail instanceof TrailGuideRoute && segment.isPrimary();
    }

    public boolean isGuideTrail()
    {
        return trail instanceof CustomRoute;
    }

    /**
     * Depends only on the primary flag, so a primary segment of any route type counts.
     */
    public boolean isOnRoad()
    {
        return segment.isPrimary();
    }

    /**
     * True only for a non-primary segment of a TrailGuideRoute.
     */
    public boolean isOffRoad()
    {
        return trail instanceof TrailGuideRoute && !segment.isPrimary();
    }

    /**
     * Strict comparison: a distance of exactly 10000.0 is not nearby.
     */
    public boolean isNearby()
    {
        return distance < 10000.0;
    }

    /**
     * Strict comparison: a distance of exactly 161.0 fails the check.
     */
    public boolean isWithinTenthMile()
    {
        return distance < 161.0;
    }
 }
