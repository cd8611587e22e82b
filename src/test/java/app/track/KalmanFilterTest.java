package app.track;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The smoothing rule that track recording (TrackRecorder) runs every fix through. */
public class KalmanFilterTest {

    @Test
    public void firstFixSeedsThenEachFixMovesByTheGain() {
        KalmanFilter filter = new KalmanFilter();
        filter.update(10, 20, 100, 3, 1000, 0);
        assertEquals(10, filter.getLatitude(), 0);

        // variance 9, accuracy 3: gain 0.5, the position moves halfway to the fix
        filter.update(12, 24, 110, 3, 1000, 0);
        assertEquals(11, filter.getLatitude(), 1e-9);
        assertEquals(22, filter.getLongitude(), 1e-9);
        assertEquals(105, filter.getAltitude(), 1e-9);
    }

    @Test
    public void nanFixLeavesThePositionAlone() {
        KalmanFilter filter = new KalmanFilter();
        filter.update(10, 20, 100, 0.5f, 1000, 1);
        filter.update(Double.NaN, 30, 100, 3, 2000, 1);
        assertEquals(10, filter.getLatitude(), 0);
        assertEquals(20, filter.getLongitude(), 0);
    }
}
