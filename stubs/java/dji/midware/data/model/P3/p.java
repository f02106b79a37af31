/*
 * Stand-in for the vendor's internal camera command dji.midware.data.model.P3.p (set the exposure mode), sent over
 * the link to the camera of the simulated aircraft (SimCamera), which applies it.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

public class p extends SimCommand {
    /** Exposure modes: program, shutter priority, aperture priority, manual. */
    public enum a {
        P(1), S(2), A(3), M(4), OTHER(0);

        private final int value;

        a(int value) {
            this.value = value;
        }

        public int a() {
            return value;
        }

        public static a find(int value) {
            for (a m : values()) {
                if (m.value == value) {
                    return m;
                }
            }
            return OTHER;
        }
    }

    private static final p instance = new p();
    private int mode;

    public static p getInstance() {
        return instance;
    }

    public p a(int mode) {
        this.mode = mode;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (a.find(mode) == a.OTHER) {
            return SimAircraft.BAD_PARAM;
        }
        sim.part(SimCamera.class).exposureMode = mode;
        return 0;
    }
}
