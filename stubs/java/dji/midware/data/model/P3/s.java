/*
 * Stand-in for the vendor's internal camera command dji.midware.data.model.P3.s (set the ISO), sent over
 * the link to the camera of the simulated aircraft (SimCamera), which applies it.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

public class s extends SimCommand {
    private DataCameraGetIso.TYPE type = DataCameraGetIso.TYPE.OTHER;

    /** Whether the value is a preset (the only form used). */
    public s a(boolean preset) {
        return this;
    }

    public s a(DataCameraGetIso.TYPE type) {
        this.type = type;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (type == DataCameraGetIso.TYPE.OTHER) {
            return SimAircraft.BAD_PARAM;
        }
        sim.part(SimCamera.class).iso = type;
        return 0;
    }
}
