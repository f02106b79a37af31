/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.DataRcGetConnectMaster): read the master controller this one joined, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class DataRcGetConnectMaster extends SimCommand {
    private static final DataRcGetConnectMaster instance = new DataRcGetConnectMaster();
    private DataRcGetSlaveList.RcModel master = new DataRcGetSlaveList.RcModel();

    public static DataRcGetConnectMaster getInstance() {
        return instance;
    }

    @Override
    protected int answer(SimAircraft sim) {
        DataRcGetSlaveList.RcModel m = sim.get("rc.master", null);
        if (m == null) {
            return SimAircraft.REFUSED;
        }
        master = m;
        return 0;
    }

    public DataRcGetSlaveList.RcModel getMaster() {
        return master;
    }
}
