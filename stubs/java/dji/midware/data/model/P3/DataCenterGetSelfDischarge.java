/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.DataCenterGetSelfDischarge): read the battery self-discharge days, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class DataCenterGetSelfDischarge extends SimCommand {
    private int day;

    public DataCenterGetSelfDischarge setEncrypt(int encrypt) {
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        day = sim.get("battery.selfDischargeDay", 7);
        return 0;
    }

    public int getDay() {
        return day;
    }
}
