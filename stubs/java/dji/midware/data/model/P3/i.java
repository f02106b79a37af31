/*
 * Stand-in for the vendor's internal camera command dji.midware.data.model.P3.i (format the SD card), sent over
 * the link to the camera of the simulated aircraft (SimCamera), which applies it.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

public class i extends SimCommand {
    private static final i instance = new i();

    public static i getInstance() {
        return instance;
    }

    @Override
    protected int answer(SimAircraft sim) {
        return sim.part(SimCamera.class).format();
    }
}
