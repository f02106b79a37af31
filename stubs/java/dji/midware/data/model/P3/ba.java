/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.ba): pause or resume follow-me, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class ba extends GsCommand {
    public enum a {
        PAUSE, RESUME
    }

    private static final ba instance = new ba();
    private a cmd = a.PAUSE;

    public static ba getInstance() {
        return instance;
    }

    public ba a(a cmd) {
        this.cmd = cmd;
        return this;
    }

    @Override
    protected int apply(SimAircraft sim) {
        return sim.flight.pauseOrbit(sim, false, cmd == a.PAUSE);
    }
}
