/*
 * Stand-in for the vendor's internal product manager (dji.midware.data.manager.P3.i): which
 * aircraft is attached (the simulated one).
 */
package dji.midware.data.manager.P3;

import dji.midware.data.a.a.q;
import dji.midware.sim.SimAircraft;

public class i {
    private static final i instance = new i();

    public static i getInstance() {
        return instance;
    }

    /** The attached product. */
    public q b() {
        return SimAircraft.get().product.id();
    }

    /** Asks the camera for a fresh key frame (the simulated stream starts each clip with one). */
    public void d() {
    }
}
