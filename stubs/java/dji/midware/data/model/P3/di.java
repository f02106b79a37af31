/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.di): set the remote controller pairing password (4 digits), answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class di extends SimCommand {
    private static final di instance = new di();
    private int value;

    public static di getInstance() {
        return instance;
    }

    public di a(int value) {
        this.value = value;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (value < 0 || value > 9999) {
            return SimAircraft.BAD_PARAM;
        }
        sim.set("rc.password", value);
        return 0;
    }
}
