/*
 * Stand-in for the vendor's internal camera command dji.midware.data.model.P3.ag (set the white balance), sent over
 * the link to the camera of the simulated aircraft (SimCamera), which applies it.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

public class ag extends SimCommand {
    private int type;

    /** Starts a new setting. */
    public ag a() {
        type = 0;
        return this;
    }

    /** Preset, in DataCameraGetWhiteBalance.Type order. */
    public ag a(int type) {
        this.type = type;
        return this;
    }

    /** Colour temperature (for a custom preset; not used). */
    public ag b(int temperature) {
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        DataCameraGetWhiteBalance.Type[] types = DataCameraGetWhiteBalance.Type.values();
        if (type < 0 || type >= types.length - 1) {
            return SimAircraft.BAD_PARAM;
        }
        sim.part(SimCamera.class).whiteBalance = types[type];
        return 0;
    }
}
