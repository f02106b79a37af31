/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.at): set a video-output option of the link (double output), answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class at extends SimCommand {
    public enum a {
        ShowDouble
    }

    private a option = a.ShowDouble;
    private int value;

    public at a(a option, int value) {
        this.option = option;
        this.value = value;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (value != 0 && value != 1) {
            return SimAircraft.BAD_PARAM;
        }
        sim.set("link." + option.name(), value == 1);
        return 0;
    }
}
