/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.cm): reset the gimbal speed settings; holds the gimbal modes, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class cm extends SimCommand {
    public enum a {
        Free(0), YawFollow(1), FPV(2);

        private final int value;

        a(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static a find(int value) {
            for (a m : values()) {
                if (m.value == value) {
                    return m;
                }
            }
            return Free;
        }
    }

    private static final cm instance = new cm();

    public static cm getInstance() {
        return instance;
    }

    public cm a(boolean reset) {
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        sim.gimbal.speed(0, 0, 0);
        return 0;
    }
}
