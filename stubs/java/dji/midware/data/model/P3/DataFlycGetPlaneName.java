/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.DataFlycGetPlaneName): read the aircraft name, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class DataFlycGetPlaneName extends SimCommand {
    private static final DataFlycGetPlaneName instance = new DataFlycGetPlaneName();
    private String name = "";

    public static DataFlycGetPlaneName getInstance() {
        return instance;
    }

    @Override
    protected int answer(SimAircraft sim) {
        name = sim.aircraftName;
        return 0;
    }

    public String getName() {
        return name;
    }
}
