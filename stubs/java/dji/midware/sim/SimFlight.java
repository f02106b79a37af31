/*
 * Part of the simulated aircraft that stands in for the device at the end of the vendor's USB
 * link: its flight, by plain kinematics.
 */
package dji.midware.sim;

final class SimFlight {
    static final double EARTH_R = 6378137.0;

    private SimFlight() {
    }

    /** Moves the aircraft by its velocities over dt seconds. */
    static void step(SimAircraft s, double dt) {
        s.lat += Math.toDegrees(s.vx * dt / EARTH_R);
        s.lng += Math.toDegrees(s.vy * dt / (EARTH_R * Math.cos(Math.toRadians(s.lat))));
        s.height = Math.max(0, s.height - s.vz * dt);
    }
}
