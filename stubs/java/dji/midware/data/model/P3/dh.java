/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.dh): set the remote controller name, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class dh extends SimCommand {
    private static final dh instance = new dh();
    private String value;

    public static dh getInstance() {
        return instance;
    }

    public dh a(String value) {
        this.value = value;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (value == null || value.length() > 6) {
            return SimAircraft.BAD_PARAM;
        }
        sim.set("rc.name", value);
        return 0;
    }
}
