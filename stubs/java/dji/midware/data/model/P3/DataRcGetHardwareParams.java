/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.DataRcGetHardwareParams): read the raw stick positions, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
import android.util.SparseIntArray;

public class DataRcGetHardwareParams extends SimCommand {
    private static final DataRcGetHardwareParams instance = new DataRcGetHardwareParams();
    private SparseIntArray list = new SparseIntArray();

    public static DataRcGetHardwareParams getInstance() {
        return instance;
    }

    @Override
    protected int answer(SimAircraft sim) {
        SparseIntArray l = new SparseIntArray();
        l.put(0, sim.rcAileron);
        l.put(1, sim.rcElevator);
        l.put(2, sim.rcThrottle);
        l.put(3, sim.rcRudder);
        l.put(4, sim.rcGyro);
        list = l;
        return 0;
    }

    public SparseIntArray getList() {
        return list;
    }
}
