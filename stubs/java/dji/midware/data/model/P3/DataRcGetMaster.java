/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.DataRcGetMaster): read the remote controller work mode and whether it is linked, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class DataRcGetMaster extends SimCommand {
    private static final DataRcGetMaster instance = new DataRcGetMaster();
    private dg.a mode = dg.a.Master;
    private boolean connected;

    public static DataRcGetMaster getInstance() {
        return instance;
    }

    @Override
    protected int answer(SimAircraft sim) {
        mode = sim.get("rc.workMode", dg.a.Master);
        connected = mode == dg.a.Master || sim.store.containsKey("rc.master");
        return 0;
    }

    public dg.a getMode() {
        return mode;
    }

    public boolean isConnected() {
        return connected;
    }
}
