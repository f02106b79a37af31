/*
 * Stand-in for the vendor's internal camera command dji.midware.data.model.P3.n (lock or unlock the auto exposure), sent over
 * the link to the camera of the simulated aircraft (SimCamera), which applies it.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

public class n extends SimCommand {
    private static final n instance = new n();
    private boolean lock;

    public static n getInstance() {
        return instance;
    }

    public n a(boolean lock) {
        this.lock = lock;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        sim.part(SimCamera.class).aeLock = lock;
        return 0;
    }
}
