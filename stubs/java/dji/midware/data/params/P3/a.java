/*
 * Stand-in for the vendor's internal flight-controller parameter descriptor
 * (dji.midware.data.params.P3.a): key, range and last value read from the (simulated) aircraft.
 */
package dji.midware.data.params.P3;

public class a {
    /** The parameter's key. */
    public final String i;
    /** The last value read. */
    public Number g;
    final Number min, max;

    public a(String key, Number min, Number max, Number value) {
        this.i = key;
        this.min = min;
        this.max = max;
        this.g = value;
    }

    /** Whether value is in range. */
    public boolean a(Integer value) {
        return value != null && value >= min.doubleValue() && value <= max.doubleValue();
    }

    public boolean a(Float value) {
        return value != null && value >= min.doubleValue() && value <= max.doubleValue();
    }

    public Number min() {
        return min;
    }

    public Number max() {
        return max;
    }
}
