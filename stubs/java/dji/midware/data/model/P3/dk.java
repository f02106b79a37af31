/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.dk): switch the search for master controllers on or off, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class dk extends SimCommand {
    private static final dk instance = new dk();
    private boolean value;

    public static dk getInstance() {
        return instance;
    }

    public dk a(boolean value) {
        this.value = value;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        sim.set("rc.searchMaster", value);
        return 0;
    }
}
