/*
 * Stand-in for the vendor's internal camera command dji.midware.data.model.P3.o (set the camera's clock), sent over
 * the link to the camera of the simulated aircraft (SimCamera), which applies it.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

public class o extends SimCommand {
    private static final o instance = new o();

    public static o getInstance() {
        return instance;
    }

    /** The simulated camera runs on the phone's clock, so it is always in step. */
    @Override
    protected int answer(SimAircraft sim) {
        return 0;
    }
}
