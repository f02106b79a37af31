/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.dp): set the gimbal wheel sensitivity, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class dp extends SimCommand {
    private static final dp instance = new dp();
    private int value;

    public static dp getInstance() {
        return instance;
    }

    public dp a(int value) {
        this.value = value;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (value < 1 || value > 100) {
            return SimAircraft.BAD_PARAM;
        }
        sim.set("rc.wheelGain", value);
        return 0;
    }
}
