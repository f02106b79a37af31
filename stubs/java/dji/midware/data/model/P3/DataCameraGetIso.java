/*
 * Stand-in for the vendor's internal camera get-command (dji.midware.data.model.P3.DataCameraGetIso), the ISO read from the
 * camera of the simulated aircraft (SimCamera).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

public class DataCameraGetIso extends SimCommand {
    public enum TYPE {
        AUTO, AUTOHIGH, ISO50, ISO100, ISO200, ISO400, ISO800, ISO1600, ISO3200, ISO6400, ISO12800, ISO25600, OTHER
    }

    private static final DataCameraGetIso instance = new DataCameraGetIso();
    private volatile TYPE type = TYPE.OTHER;

    public static DataCameraGetIso getInstance() {
        return instance;
    }

    public TYPE getType() {
        return type;
    }

    @Override
    protected int answer(SimAircraft sim) {
        type = sim.part(SimCamera.class).iso;
        return 0;
    }
}
