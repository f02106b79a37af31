/*
 * Stand-in for the vendor's internal camera command dji.midware.data.model.P3.j (restore the camera's default settings), sent over
 * the link to the camera of the simulated aircraft (SimCamera), which applies it.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

public class j extends SimCommand {
    private static final j instance = new j();

    public static j getInstance() {
        return instance;
    }

    /** Which settings set (only the default one exists). */
    public j a(l.a set) {
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        return sim.part(SimCamera.class).restoreDefaults();
    }
}
