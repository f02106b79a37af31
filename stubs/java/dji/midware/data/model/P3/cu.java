/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.cu): switch the channel power (sweep) reports on or off, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class cu extends SimCommand {
    private static final cu instance = new cu();
    private boolean on;

    public static cu getInstance() {
        return instance;
    }

    public cu a(boolean on) {
        this.on = on;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        sim.set("link.sweep", on);
        return 0;
    }
}
