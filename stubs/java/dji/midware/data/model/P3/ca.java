/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.ca): switch the smart-battery go-home, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class ca extends SimCommand {
    private static final ca instance = new ca();
    private byte on;

    public static ca getInstance() {
        return instance;
    }

    public ca a(byte on) {
        this.on = on;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        sim.set("smartGoHome", on != 0);
        return 0;
    }
}
