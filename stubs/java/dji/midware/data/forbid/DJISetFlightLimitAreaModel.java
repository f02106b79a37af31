/*
 * Stand-in for the vendor's internal no-fly-zone record (dji.midware.data.forbid) sent to the
 * (simulated) aircraft.
 */
package dji.midware.data.forbid;

public class DJISetFlightLimitAreaModel {
    /** Millionths of a degree, as is the longitude. */
    public int latitude;
    public int longitude;
    /** Metres. */
    public int radius;
    public int revers;
    public int type;
    public int contryCode;
}
