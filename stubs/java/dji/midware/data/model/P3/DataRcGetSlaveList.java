/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.DataRcGetSlaveList): read the slave controllers linked to this master, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
import android.util.SparseArray;

public class DataRcGetSlaveList extends SimCommand {
    /** A controller record. */
    public static class RcModel {
        public int id;
        public boolean isOpen;
        public String name;
        public int password;
        public int quality;
        public boolean pitch, roll, yaw, playback, record, takephoto;
    }

    private static final DataRcGetSlaveList instance = new DataRcGetSlaveList();
    private SparseArray<RcModel> list = new SparseArray<>();

    public static DataRcGetSlaveList getInstance() {
        return instance;
    }

    @Override
    protected int answer(SimAircraft sim) {
        list = RcLinks.slaves(sim).clone();
        return 0;
    }

    public SparseArray<RcModel> getList() {
        return list;
    }
}
