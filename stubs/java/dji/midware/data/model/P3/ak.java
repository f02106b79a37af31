/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.ak): read or set the battery self-discharge days, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class ak extends SimCommand {
    private static final ak instance = new ak();
    private boolean get = true;
    private int day;

    public static ak getInstance() {
        return instance;
    }

    /** Read (true) or set (false). */
    public ak a(boolean get) {
        this.get = get;
        return this;
    }

    public ak a(int day) {
        this.day = day;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (get) {
            day = sim.get("battery.selfDischargeDay", 7);
            return 0;
        }
        if (day < 1 || day > 10) {
            return SimAircraft.BAD_PARAM;
        }
        sim.set("battery.selfDischargeDay", day);
        return 0;
    }

    /** The days read or set. */
    public int a() {
        return day;
    }
}
