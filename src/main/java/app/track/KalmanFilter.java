package app.track;

/**
 * Smooths position fixes with one variance shared by all three coordinates. A negative variance
 * marks the filter as unset, so the first update only seeds the state.
 */
class KalmanFilter {

    private double variance = -1;
    private double latitude;
    private double longitude;
    private double altitude;
    private long lastTimestamp;

    public double getAltitude() {
        return altitude;
    }

    double getLatitude() {
        return latitude;
    }

    double getLongitude() {
        return longitude;
    }

    void update(double latitude, double longitude, double altitude,
                float accuracy, long timestamp, double processNoise) {
        // Raising accuracy to at least 1 keeps the measurement variance positive, so the gain
        // stays below 1.
        if (accuracy < 1) accuracy = 1;

        if (this.variance < 0) {
            reset(latitude, longitude, altitude, accuracy, timestamp);

        } else {
            // A timestamp that does not move forward adds no process noise and leaves
            // lastTimestamp unchanged.
            long deltaTime = timestamp - lastTimestamp;
            if (deltaTime > 0) {
                // Time has moved on, so the uncertainty in the current position increases.
                variance += deltaTime * processNoise * processNoise / 5.0f;
                lastTimestamp = timestamp;
            }

            // Kalman gain matrix K = Covarariance * Inverse(Covariance + MeasurementVariance)
            // Note: because K is dimensionless, it doesn't matter that variance has different units to latitude/longitude
            double k = variance / (variance + accuracy * accuracy);
            // Apply K to the measurement to get a new position.
            double kDenominator = (latitude - this.latitude);
            // With variance 9 and accuracy 3, k is 0.5, so the position moves halfway toward the
            // fix and variance drops to 4.5.
            double gainNumerator =  k * kDenominator;
            double gainDenominator = k * (longitude - this.longitude);
            // If either input is NaN, the whole step is skipped and position and variance stay
            // unchanged.
            if (!Double.isNaN(gainNumerator) && !Double.isNaN(gainDenominator)) {
                this.latitude += gainNumerator;
                this.longitude += gainDenominator;
                this.altitude += k * (altitude - this.altitude);
                // New Covarariance  matrix is (I - K) * Covarariance
                variance = (1.0 - k) * variance;
            }
        }
    }

    void reset(double latitude, double longitude, double altitude, double accuracy, long timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.variance = accuracy * accuracy;
        this.lastTimestamp = timestamp;
    }
}
