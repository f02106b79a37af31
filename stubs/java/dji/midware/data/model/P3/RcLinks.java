/*
 * Part of the stand-in for the vendor's internal remote-controller commands
 * (dji.midware.data.model.P3): the controllers the simulated remote controller knows, its slaves
 * and the masters in range.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
import android.util.SparseArray;

final class RcLinks {
    private RcLinks() {
    }

    /** Slaves linked to this controller, by id. */
    static synchronized SparseArray<DataRcGetSlaveList.RcModel> slaves(SimAircraft sim) {
        SparseArray<DataRcGetSlaveList.RcModel> l = sim.get("rc.slaves", null);
        if (l == null) {
            l = new SparseArray<>();
            DataRcGetSlaveList.RcModel m = new DataRcGetSlaveList.RcModel();
            m.id = 2001;
            m.name = "Slave1";
            m.password = 1234;
            m.isOpen = true;
            m.quality = 90;
            m.pitch = m.yaw = m.takephoto = m.record = true;
            l.put(m.id, m);
            sim.set("rc.slaves", l);
        }
        return l;
    }

    /** Masters in range while searching. */
    static synchronized SparseArray<DataRcGetSlaveList.RcModel> masters(SimAircraft sim) {
        SparseArray<DataRcGetSlaveList.RcModel> l = new SparseArray<>();
        if (sim.get("rc.searchMaster", false)) {
            DataRcGetSlaveList.RcModel m = new DataRcGetSlaveList.RcModel();
            m.id = 1001;
            m.name = "Master1";
            m.password = 1234;
            m.quality = 80;
            l.put(m.id, m);
        }
        return l;
    }
}
