/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.DataRcGetSlaveMode): read the slave control mode, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
import java.util.ArrayList;

public class DataRcGetSlaveMode extends SimCommand {
    private static final DataRcGetSlaveMode instance = new DataRcGetSlaveMode();
    private dm.a mode = dm.a.Default;
    private ArrayList<dm.c> functions = new ArrayList<>();

    public static DataRcGetSlaveMode getInstance() {
        return instance;
    }

    @Override
    protected int answer(SimAircraft sim) {
        mode = sim.get("rc.slaveMode", dm.a.Default);
        functions = new ArrayList<>(sim.get("rc.slaveFunctions", new ArrayList<dm.c>()));
        return 0;
    }

    public dm.a getControlType() {
        return mode;
    }

    public ArrayList<dm.c> getChannels() {
        return functions;
    }
}
