/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.bm): change the speed of the running mission, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
import dji.midware.sim.SimMission;

public class bm extends GsCommand {
    private static final bm instance = new bm();
    private float speed;

    public static bm getInstance() {
        return instance;
    }

    public bm a(float speed) {
        this.speed = speed;
        return this;
    }

    @Override
    protected int apply(SimAircraft sim) {
        return sim.part(SimMission.class).speed(sim, speed);
    }
}
