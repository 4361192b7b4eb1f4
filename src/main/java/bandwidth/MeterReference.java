/*
 * Holds a strong, final reference to one bandwidth estimator.
 */
package bandwidth;

public final class MeterReference {
    public final BandwidthEstimator meter;

    public MeterReference(BandwidthEstimator meter) {
        this.meter = meter;
    }
}
