/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.ch): pause or resume the running mission, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
import dji.midware.sim.SimMission;

public class ch extends GsCommand {
    public enum a {
        PAUSE, RESUME
    }

    private static final ch instance = new ch();
    private a cmd = a.PAUSE;

    public static ch getInstance() {
        return instance;
    }

    public ch a(a cmd) {
        this.cmd = cmd;
        return this;
    }

    @Override
    protected int apply(SimAircraft sim) {
        return sim.part(SimMission.class).pause(sim, cmd == a.PAUSE);
    }
}
