/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.ct): set the video link: channel, automatic channel selection, bandwidth (mcs), answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class ct extends SimCommand {
    private static final ct instance = new ct();
    private Boolean auto;
    private Integer channel, mcs;

    public static ct getInstance() {
        return instance;
    }

    public ct a(boolean auto) {
        this.auto = auto;
        return this;
    }

    public ct a(int channel) {
        this.channel = channel;
        return this;
    }

    public ct b(int mcs) {
        this.mcs = mcs;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        Boolean au = auto;
        Integer ch = channel, m = mcs;
        auto = null;
        channel = mcs = null;
        if ((ch != null && (ch < 0 || ch > 31)) || (m != null && (m < 0 || m > 6))) {
            return SimAircraft.BAD_PARAM;
        }
        if (au != null) {
            sim.set("link.auto", au);
        }
        if (ch != null) {
            sim.set("link.channel", ch);
            sim.set("link.auto", false);
        }
        if (m != null) {
            sim.set("link.mcs", m);
        }
        return 0;
    }
}
