/*
 * Part of the simulated aircraft that stands in for the device at the end of the vendor's USB
 * link: its gimbal. Angles in degrees (yaw relative to the body); absolute commands move it at up
 * to 90 deg/s, speed commands hold for half a second; mode 0 free (keeps its heading while the
 * aircraft turns), 1 yaw follow, 2 FPV. A calibration takes 3 s and fails if the motors run meanwhile.
 */
package dji.midware.sim;

public final class SimGimbal {
    static final double MAX_RATE = 90, SPEED_HOLD_S = 0.5;
    public volatile double pitch, roll, yaw, rollTune;
    public volatile int mode = 1;
    private Double tPitch, tRoll, tYaw;
    private double rPitch, rRoll, rYaw, rLeft, calLeft;
    private boolean calFailed;
    private double lastBodyYaw = Double.NaN;

    public synchronized void aim(Double pitch, Double roll, Double yaw) {
        rLeft = 0;
        if (pitch != null) {
            tPitch = pitch;
        }
        if (roll != null) {
            tRoll = roll;
        }
        if (yaw != null) {
            tYaw = yaw;
        }
    }

    public synchronized void speed(double pitch, double roll, double yaw) {
        tPitch = tRoll = tYaw = null;
        rPitch = pitch;
        rRoll = roll;
        rYaw = yaw;
        rLeft = SPEED_HOLD_S;
    }

    public synchronized void calibrate() {
        calLeft = 3;
        calFailed = false;
        pitch = roll = yaw = 0;
    }

    /** Status bits: 16 the last calibration failed, 8 calibrating, 4 / 2 / 1 yaw / roll / pitch at its end stop. */
    public synchronized int calibrationStatus() {
        return (calFailed ? 16 : 0) | (calLeft > 0 ? 8 : 0) | (Math.abs(yaw) >= 320 ? 4 : 0) | (Math.abs(roll) >= 15 ? 2 : 0)
                | (pitch <= -90 || pitch >= 30 ? 1 : 0);
    }

    private static double move(double from, Double to, double dt) {
        if (to == null) {
            return from;
        }
        double d = to - from;
        return from + Math.max(-MAX_RATE * dt, Math.min(MAX_RATE * dt, d));
    }

    synchronized void step(SimAircraft s, double dt) {
        // the motors' shaking spoils a calibration under way
        calFailed |= calLeft > 0 && s.motorsOn;
        calLeft = Math.max(0, calLeft - dt);
        if (!Double.isNaN(lastBodyYaw) && mode == 0) {
            yaw = SimFlight.wrap(yaw - SimFlight.wrap(s.yaw - lastBodyYaw));
        }
        lastBodyYaw = s.yaw;
        if (rLeft > 0) {
            pitch += rPitch * dt;
            roll += rRoll * dt;
            yaw += rYaw * dt;
            rLeft -= dt;
        } else {
            pitch = move(pitch, tPitch, dt);
            roll = move(roll, tRoll, dt);
            yaw = move(yaw, tYaw, dt);
        }
        pitch = Math.max(-90, Math.min(30, pitch));
        roll = Math.max(-15, Math.min(15, roll));
        yaw = Math.max(-320, Math.min(320, yaw));
        if (mode == 2) {
            yaw = 0;
            roll = 0;
        }
        s.gimbalPitch = pitch;
        s.gimbalRoll = roll;
        s.gimbalYaw = yaw;
    }
}
