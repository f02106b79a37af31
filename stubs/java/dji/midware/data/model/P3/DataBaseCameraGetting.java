/*
 * Stand-in for the vendor's internal camera get-command (dji.midware.data.model.P3.DataBaseCameraGetting), a setting read by its id from the
 * camera of the simulated aircraft (SimCamera).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

public class DataBaseCameraGetting extends SimCommand {
    private String cmdId;
    private int value;

    public void setCmdId(String cmdId) {
        this.cmdId = cmdId;
    }

    public int getValue() {
        return value;
    }

    @Override
    protected int answer(SimAircraft sim) {
        value = sim.part(SimCamera.class).getValue(cmdId);
        return 0;
    }
}
