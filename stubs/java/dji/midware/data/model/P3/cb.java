/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.cb): start follow-me (the user position in radians), answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class cb extends GsCommand {
    /** Follow-me mode. */
    public enum a {
        Relative(0), Fixed(1), Unknown(255);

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

    /** Yaw mode. */
    public enum b {
        PointToTarget(0), ControlledByRc(1), Unknown(255);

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

    private static final cb instance = new cb();
    private double latRad, lngRad;

    public static cb getInstance() {
        return instance;
    }

    public cb a(double latRad) {
        this.latRad = latRad;
        return this;
    }

    public cb b(double lngRad) {
        this.lngRad = lngRad;
        return this;
    }

    public cb a(a mode) {
        return this;
    }

    public cb a(b yaw) {
        return this;
    }

    @Override
    protected int apply(SimAircraft sim) {
        return sim.flight.startFollow(sim, Math.toDegrees(latRad), Math.toDegrees(lngRad));
    }
}
