/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.DataRcGetControlMode): read the master control mode, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
import java.util.ArrayList;

public class DataRcGetControlMode extends SimCommand {
    private static final DataRcGetControlMode instance = new DataRcGetControlMode();
    private db.c mode = db.c.America;
    private ArrayList<db.a> channels = new ArrayList<>();

    public static DataRcGetControlMode getInstance() {
        return instance;
    }

    @Override
    protected int answer(SimAircraft sim) {
        mode = sim.get("rc.controlMode", db.c.America);
        channels = new ArrayList<>(sim.get("rc.controlChannels", new ArrayList<db.a>()));
        return 0;
    }

    public db.c getControlType() {
        return mode;
    }

    public ArrayList<db.a> getChannels() {
        return channels;
    }
}
