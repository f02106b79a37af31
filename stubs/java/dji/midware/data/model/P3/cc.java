/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.cc): start a hot-point mission (circle a point), answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class cc extends GsCommand {
    /** Heading while circling. */
    public enum a {
        TowardHotPoint(0), AwayHotPoint(1), AlongTrack(2), Unknown(255);

        private final int value;

        a(int value) {
            this.value = value;
        }

        public static a find(int value) {
            for (a x : values()) {
                if (x.value == value) {
                    return x;
                }
            }
            return Unknown;
        }
    }

    /** How the aircraft enters the circle. */
    public enum b {
        FromNear(0), FromNow(1), Unknown(255);

        private final int value;

        b(int value) {
            this.value = value;
        }

        public static b find(int value) {
            for (b x : values()) {
                if (x.value == value) {
                    return x;
                }
            }
            return Unknown;
        }
    }

    /** Direction. */
    public enum c {
        Clockwise(0), Anticlockwise(1);

        private final int value;

        c(int value) {
            this.value = value;
        }

        public static c find(int value) {
            return value == 1 ? Anticlockwise : Clockwise;
        }
    }

    private static final cc instance = new cc();
    private double latRad, lngRad, altitude, radius;
    private int velocity;
    private c dir = c.Clockwise;

    public static cc getInstance() {
        return instance;
    }

    public cc a(double latRad) {
        this.latRad = latRad;
        return this;
    }

    public cc b(double lngRad) {
        this.lngRad = lngRad;
        return this;
    }

    public cc c(double altitude) {
        this.altitude = altitude;
        return this;
    }

    public cc d(double radius) {
        this.radius = radius;
        return this;
    }

    public cc a(short velocity) {
        this.velocity = velocity;
        return this;
    }

    public cc a(c dir) {
        this.dir = dir;
        return this;
    }

    public cc a(a heading) {
        return this;
    }

    public cc a(b entry) {
        return this;
    }

    @Override
    protected int apply(SimAircraft sim) {
        return sim.flight.startHotPoint(sim, new double[] {Math.toDegrees(latRad), Math.toDegrees(lngRad), altitude, radius, velocity, dir == c.Clockwise ? 1 : -1});
    }

    /** The result code. */
    public int b() {
        return result;
    }
}
