/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.cz): set the stick channel mapping, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
import android.util.SparseArray;

public class cz extends SimCommand {
    private static final cz instance = new cz();
    private SparseArray<DataRcGetChannelParams.DJIChannel> list = new SparseArray<>();

    public static cz getInstance() {
        return instance;
    }

    public cz a(SparseArray<DataRcGetChannelParams.DJIChannel> list) {
        this.list = list.clone();
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (list.size() == 0 || list.size() > 8) {
            return SimAircraft.BAD_PARAM;
        }
        sim.set("rc.channels", list);
        return 0;
    }
}
