/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.DataRcGetSearchMasters): read the master controllers in range (while searching), answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
import android.util.SparseArray;

public class DataRcGetSearchMasters extends SimCommand {
    private static final DataRcGetSearchMasters instance = new DataRcGetSearchMasters();
    private SparseArray<DataRcGetSlaveList.RcModel> list = new SparseArray<>();

    public static DataRcGetSearchMasters getInstance() {
        return instance;
    }

    @Override
    protected int answer(SimAircraft sim) {
        list = RcLinks.masters(sim);
        return 0;
    }

    public SparseArray<DataRcGetSlaveList.RcModel> getList() {
        return list;
    }
}
