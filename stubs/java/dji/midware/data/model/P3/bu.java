/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.bu): set the aircraft name, answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class bu extends SimCommand {
    private static final bu instance = new bu();
    private String name = "";

    public static bu getInstance() {
        return instance;
    }

    public bu a(String name) {
        this.name = name;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (name.getBytes(java.nio.charset.StandardCharsets.UTF_8).length > 32) {
            return SimAircraft.BAD_PARAM;
        }
        sim.aircraftName = name;
        return 0;
    }
}
