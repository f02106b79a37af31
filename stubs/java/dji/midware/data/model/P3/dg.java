/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.dg): set the remote controller work mode (master or slave), answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class dg extends SimCommand {
    public enum a {
        Master(0), Slave(1), Unknown(255);

        private final int value;

        a(int value) {
            this.value = value;
        }

        public int a() {
            return value;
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

    private static final dg instance = new dg();
    private a mode = a.Master;

    public static dg getInstance() {
        return instance;
    }

    public dg a(a mode) {
        this.mode = mode;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (mode == a.Unknown) {
            return SimAircraft.BAD_PARAM;
        }
        sim.set("rc.workMode", mode);
        return 0;
    }
}
