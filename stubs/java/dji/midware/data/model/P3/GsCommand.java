/*
 * Part of the stand-in for the vendor's internal ground-station commands (dji.midware.data.model.P3):
 * what they share. The simulated aircraft (dji.midware.sim.SimAircraft) answers the link, and puts
 * its result code (0 = done, else a GroundStationResult code) in the reply, read back with a().
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public abstract class GsCommand extends SimCommand {
    /** Result codes the aircraft answers with (GroundStationResult numbering). */
    public static final int OK = 0, FAILED = 1, MODE_ERROR = 3, GPS_NOT_READY = 4, MOTOR_NOT_START = 5, NOT_OPEN = 6;

    protected volatile int result;

    /** Applies the command; returns the result code. */
    protected abstract int apply(SimAircraft sim);

    @Override
    protected final int answer(SimAircraft sim) {
        result = apply(sim);
        return 0;
    }

    /** The result code of the last answer. */
    public int a() {
        return result;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "," + result;
    }
}
