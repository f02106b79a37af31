/*
 * Stand-in for the vendor's internal camera command dji.midware.data.model.P3.l (save the camera's settings), sent over
 * the link to the camera of the simulated aircraft (SimCamera), which applies it.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

public class l extends SimCommand {
    /** Settings sets. */
    public enum a {
        DEFAULT
    }

    private static final l instance = new l();

    public static l getInstance() {
        return instance;
    }

    public l a(a set) {
        return this;
    }

    /** The camera keeps its settings as they are set; saving them needs nothing more. */
    @Override
    protected int answer(SimAircraft sim) {
        return 0;
    }
}
