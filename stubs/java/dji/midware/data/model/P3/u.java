/*
 * Stand-in for the vendor's internal camera command dji.midware.data.model.P3.u (set the camera's work mode), sent over
 * the link to the camera of the simulated aircraft (SimCamera), which applies it.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

public class u extends SimCommand {
    private static final u instance = new u();
    private DataCameraGetMode.MODE mode = DataCameraGetMode.MODE.OTHER;

    public static u getInstance() {
        return instance;
    }

    public u a(DataCameraGetMode.MODE mode) {
        this.mode = mode;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        return sim.part(SimCamera.class).setMode(mode.value());
    }
}
