/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.am): set the battery self-discharge days, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class am extends SimCommand {
    private int day;

    public am a(int encrypt) {
        return this;
    }

    public am b(int day) {
        this.day = day;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (day < 1 || day > 10) {
            return SimAircraft.BAD_PARAM;
        }
        sim.set("battery.selfDischargeDay", day);
        return 0;
    }
}
