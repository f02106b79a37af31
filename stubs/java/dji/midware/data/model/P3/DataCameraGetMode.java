/*
 * Stand-in for the vendor's internal camera get-command (dji.midware.data.model.P3.DataCameraGetMode), the work mode read from the
 * camera of the simulated aircraft (SimCamera).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

public class DataCameraGetMode extends SimCommand {
    public enum MODE {
        TAKEPHOTO(0), RECORD(1), PLAYBACK(2), DOWNLOAD(3), NEW_PLAYBACK(4), OTHER(100);

        private final int value;

        MODE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static MODE find(int value) {
            for (MODE m : values()) {
                if (m.value == value) {
                    return m;
                }
            }
            return OTHER;
        }
    }

    private static final DataCameraGetMode instance = new DataCameraGetMode();
    private volatile MODE mode = MODE.OTHER;

    public static DataCameraGetMode getInstance() {
        return instance;
    }

    public MODE getMode() {
        return mode;
    }

    public MODE getModeCode() {
        return mode;
    }

    @Override
    protected int answer(SimAircraft sim) {
        mode = MODE.find(sim.part(SimCamera.class).mode);
        return 0;
    }
}
