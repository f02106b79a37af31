/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.cw): remove a slave controller, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class cw extends SimCommand {
    private static final cw instance = new cw();
    private int id;

    public static cw getInstance() {
        return instance;
    }

    public cw a(int id) {
        this.id = id;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        android.util.SparseArray<DataRcGetSlaveList.RcModel> l = RcLinks.slaves(sim);
        synchronized (RcLinks.class) {
            if (l.get(id) == null) {
                return SimAircraft.BAD_PARAM;
            }
            l.remove(id);
        }
        return 0;
    }
}
