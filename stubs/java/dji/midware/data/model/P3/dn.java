/*
 * Stand-in for the vendor's internal command (dji.midware.data.model.P3.dn): set a slave controller permissions; the reply byte is the result (0 = done), answered by the
 * simulated aircraft (dji.midware.sim.SimAircraft).
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;
public class dn extends SimCommand {
    /** A permission record: id, then take photo, record, playback, pitch, roll, yaw. */
    public static class a {
        public int a;
        public boolean b, c, d, e, f, g;
    }

    private static final dn instance = new dn();
    private a p = new a();
    private byte[] rec = {1};

    public static dn getInstance() {
        return instance;
    }

    public dn a(int id) {
        p.a = id;
        return this;
    }

    public dn a(boolean takephoto) {
        p.b = takephoto;
        return this;
    }

    public dn b(boolean record) {
        p.c = record;
        return this;
    }

    public dn c(boolean playback) {
        p.d = playback;
        return this;
    }

    public dn d(boolean pitch) {
        p.e = pitch;
        return this;
    }

    public dn e(boolean roll) {
        p.f = roll;
        return this;
    }

    public dn f(boolean yaw) {
        p.g = yaw;
        return this;
    }

    @Override
    protected int answer(SimAircraft sim) {
        a q = p;
        p = new a();
        DataRcGetSlaveList.RcModel m = RcLinks.slaves(sim).get(q.a);
        if (m == null) {
            rec = new byte[] {1};
            return 0;
        }
        m.takephoto = q.b;
        m.record = q.c;
        m.playback = q.d;
        m.pitch = q.e;
        m.roll = q.f;
        m.yaw = q.g;
        rec = new byte[] {0};
        return 0;
    }

    public byte[] getRecData() {
        return rec;
    }
}
