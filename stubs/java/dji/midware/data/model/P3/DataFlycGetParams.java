/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.DataFlycGetParams): read flight-controller parameters into the table dji.midware.data.manager.P3.c, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
import dji.midware.data.manager.P3.c;

public class DataFlycGetParams extends SimCommand {
    private static final DataFlycGetParams instance = new DataFlycGetParams();
    private String[] keys = new String[0];

    public static DataFlycGetParams getInstance() {
        return instance;
    }

    public DataFlycGetParams setInfos(String[] keys) {
        this.keys = keys.clone();
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        for (String k : keys) {
            if (c.read(k) == null || !sim.params.containsKey(k)) {
                return SimAircraft.BAD_PARAM;
            }
        }
        for (String k : keys) {
            c.read(k).g = sim.params.get(k);
        }
        return 0;
    }
}
