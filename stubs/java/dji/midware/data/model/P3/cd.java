/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.cd): enter an intelligent orientation (IOC) mode, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class cd extends GsCommand {
    public enum a {
        CourseLock(0), HomeLock(1), HotPointLock(2), Unknown(255);

        private final int value;

        a(int value) {
            this.value = value;
        }

        public int value() {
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

    private static final cd instance = new cd();
    private a type = a.CourseLock;

    public static cd getInstance() {
        return instance;
    }

    public cd a(a type) {
        this.type = type;
        return this;
    }

    @Override
    protected int apply(SimAircraft sim) {
        if (type == a.Unknown) {
            return FAILED;
        }
        if (!sim.motorsOn) {
            return MOTOR_NOT_START;
        }
        sim.set("ioc", type.value());
        return OK;
    }
}
