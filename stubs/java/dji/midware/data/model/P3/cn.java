/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.cn): fine-tune the gimbal roll (tenths of a degree), answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class cn extends SimCommand {
    private static final cn instance = new cn();
    private byte tune;

    public static cn getInstance() {
        return instance;
    }

    public cn a(byte tune) {
        this.tune = tune;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        sim.gimbal.rollTune = tune / 10.0;
        return 0;
    }
}
