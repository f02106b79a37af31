/*
 * Stand-in for the vendor's internal camera command dji.midware.data.model.P3.y (set the quick view after a shot), sent over
 * the link to the camera of the simulated aircraft (SimCamera), which applies it.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

public class y extends SimCommand {
    private static final y instance = new y();
    private boolean enable;
    private byte time;

    public static y getInstance() {
        return instance;
    }

    public y a(boolean enable) {
        this.enable = enable;
        return this;
    }

    /** Seconds the shot is shown. */
    public y a(byte time) {
        this.time = time;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (time < 0 || time > 10) {
            return SimAircraft.BAD_PARAM;
        }
        SimCamera camera = sim.part(SimCamera.class);
        camera.quickViewEnabled = enable;
        camera.quickViewTime = time;
        return 0;
    }
}
