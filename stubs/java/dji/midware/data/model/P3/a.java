/*
 * Stand-in for the vendor's internal camera command dji.midware.data.model.P3.a (set a camera setting by its id; "Record" and "Photo" start and stop recording and shots), sent over
 * the link to the camera of the simulated aircraft (SimCamera), which applies it.
 */
package dji.midware.data.model.P3;

import dji.midware.data.a.a.b;
import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

public class a extends SimCommand {
    private String id;
    private int value;

    /** The setting's id, e.g. "ExposureCompensation". */
    public a a(String id) {
        this.id = id;
        return this;
    }

    /** The setting's id from the command table (SetMetering is the "Metering" setting). */
    public a a(b.a id) {
        return a(id.name().startsWith("Set") ? id.name().substring(3) : id.name());
    }

    public a a(int value) {
        this.value = value;
        return this;
    }

    /** Sub-value and count of values of the setting: only the single-value form is used. */
    public a a(int sub, int count) {
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        return sim.part(SimCamera.class).setValue(id, value);
    }
}
