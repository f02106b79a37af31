/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.DataRcGetChannelParams): read the stick channel mapping, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
import android.util.SparseArray;

public class DataRcGetChannelParams extends SimCommand {
    /** One channel: which function, reversed or not, its value. */
    public static class DJIChannel {
        public int name;
        public boolean direction;
        public int value;
    }

    private static final DataRcGetChannelParams instance = new DataRcGetChannelParams();
    private SparseArray<DJIChannel> list = new SparseArray<>();

    public static DataRcGetChannelParams getInstance() {
        return instance;
    }

    static SparseArray<DJIChannel> defaults() {
        SparseArray<DJIChannel> l = new SparseArray<>();
        for (int i = 0; i < 4; i++) {
            DJIChannel c = new DJIChannel();
            c.name = i;
            c.value = 1024;
            l.put(i, c);
        }
        return l;
    }

    @Override
    protected int answer(SimAircraft sim) {
        SparseArray<DJIChannel> l = sim.get("rc.channels", null);
        list = (l == null ? defaults() : l).clone();
        return 0;
    }

    public SparseArray<DJIChannel> getList() {
        return list;
    }
}
