package app.trail;

/**
 * One point of the elevation chart: x is the distance in display units, y the elevation, and
 * rawDistance the distance in meters along the trail.
 */
public class ChartPoint {
    public float rawDistance;
    public float x;
    public float y;

    public ChartPoint(float rawDistance, float x, float y) {
        this.rawDistance = rawDistance;
        this.x = x;
        this.y = y;
    }
}
