/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.da): join a master controller (as slave), answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class da extends SimCommand {
    private static final da instance = new da();
    private DataRcGetSlaveList.RcModel master;

    public static da getInstance() {
        return instance;
    }

    public da a(DataRcGetSlaveList.RcModel master) {
        this.master = master;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        DataRcGetSlaveList.RcModel m = RcLinks.masters(sim).get(master.id);
        if (m == null || m.password != master.password) {
            return SimAircraft.REFUSED;
        }
        sim.set("rc.master", m);
        return 0;
    }
}
