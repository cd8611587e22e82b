/*
 * Pairs a track point with a distance value in two public fields.
 */
package app.track;

public class PointDistance {
    public TrackPoint point;
    public double distance;
}
