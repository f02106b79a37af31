/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.cv): leave a master controller, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class cv extends SimCommand {
    private static final cv instance = new cv();
    private int id;

    public static cv getInstance() {
        return instance;
    }

    public cv a(int id) {
        this.id = id;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        DataRcGetSlaveList.RcModel m = sim.get("rc.master", null);
        if (m == null || m.id != id) {
            return SimAircraft.BAD_PARAM;
        }
        sim.store.remove("rc.master");
        return 0;
    }
}
