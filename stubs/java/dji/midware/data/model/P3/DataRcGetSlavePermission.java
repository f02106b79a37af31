/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.DataRcGetSlavePermission): read the slave controllers permissions, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class DataRcGetSlavePermission extends SimCommand {
    private static final DataRcGetSlavePermission instance = new DataRcGetSlavePermission();
    private android.util.SparseArray<DataRcGetSlaveList.RcModel> slaves = new android.util.SparseArray<>();

    public static DataRcGetSlavePermission getInstance() {
        return instance;
    }

    @Override
    protected int answer(SimAircraft sim) {
        slaves = RcLinks.slaves(sim).clone();
        return 0;
    }

    /** The permissions of the slave with this id (all off for an unknown one). */
    public dn.a getPermission(int id) {
        dn.a p = new dn.a();
        p.a = id;
        DataRcGetSlaveList.RcModel m = slaves.get(id);
        if (m != null) {
            p.b = m.takephoto;
            p.c = m.record;
            p.d = m.playback;
            p.e = m.pitch;
            p.f = m.roll;
            p.g = m.yaw;
        }
        return p;
    }
}
