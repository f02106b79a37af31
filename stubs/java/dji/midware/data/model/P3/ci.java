/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.ci): start or cancel the uploaded mission, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
import dji.midware.sim.SimMission;

public class ci extends GsCommand {
    public enum a {
        START, CANCEL
    }

    private static final ci instance = new ci();
    private a cmd = a.START;

    public static ci getInstance() {
        return instance;
    }

    public ci a(a cmd) {
        this.cmd = cmd;
        return this;
    }

    @Override
    protected int apply(SimAircraft sim) {
        SimMission m = sim.part(SimMission.class);
        return cmd == a.START ? m.start(sim) : m.stop(sim);
    }
}
