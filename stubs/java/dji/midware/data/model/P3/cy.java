/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.cy): a remote controller stick calibration step, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class cy extends SimCommand {
    public enum a {
        Normal(0), Middle(1), Limit(2), Quit(3), Unknown(255);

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

    private static final cy instance = new cy();
    private a step = a.Normal;

    public static cy getInstance() {
        return instance;
    }

    public cy a(a step) {
        this.step = step;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (step == a.Unknown || sim.motorsOn) {
            return SimAircraft.REFUSED;
        }
        sim.set("rc.calibration", step.name());
        return 0;
    }
}
