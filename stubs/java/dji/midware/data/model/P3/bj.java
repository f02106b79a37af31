/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.bj): reset the flight controller settings to their defaults, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class bj extends SimCommand {
    private static final bj instance = new bj();

    public static bj getInstance() {
        return instance;
    }

    @Override
    protected int answer(SimAircraft sim) {
        sim.params.clear();
        sim.params.putAll(dji.midware.data.manager.P3.c.defaults());
        sim.lowBatteryWarning = 30;
        sim.seriousLowBatteryWarning = 15;
        return 0;
    }
}
