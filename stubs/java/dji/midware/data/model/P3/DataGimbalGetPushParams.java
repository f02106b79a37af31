/*
 * Stand-in for the vendor's internal push data (dji.midware.data.model.P3.DataGimbalGetPushParams): the gimbal attitude (tenths of a degree), refreshed
 * from the simulated aircraft (dji.midware.sim.SimAircraft) at each tick, then posted on EventBus.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;

public class DataGimbalGetPushParams implements SimAircraft.Push {
    private static final DataGimbalGetPushParams instance = new DataGimbalGetPushParams();
    private volatile int pitch = -1, roll, rollAdjust, yaw, yawAngle;
    private volatile byte calibrationStatus;

    public static DataGimbalGetPushParams getInstance() {
        return instance;
    }

    public void refresh(SimAircraft s) {
        pitch = (int) Math.round(s.gimbal.pitch * 10);
        roll = (int) Math.round((s.gimbal.roll + s.gimbal.rollTune) * 10);
        rollAdjust = (int) Math.round(s.gimbal.rollTune * 10);
        yawAngle = (int) Math.round(s.gimbal.yaw * 10);
        yaw = (int) Math.round(dji.midware.sim.SimFlight.wrap(s.yaw + s.gimbal.yaw) * 10);
        calibrationStatus = (byte) s.gimbal.calibrationStatus();
    }

    /** Pitch, -1 until the gimbal reported. */
    public int getPitch() {
        return pitch;
    }

    public int getRoll() {
        return roll;
    }

    /** The roll fine-tune. */
    public int getRollAdjust() {
        return rollAdjust;
    }

    /** Heading of the camera. */
    public int getYaw() {
        return yaw;
    }

    /** Yaw relative to the aircraft body. */
    public int getYawAngle() {
        return yawAngle;
    }

    public byte getCalibrationStatus() {
        return calibrationStatus;
    }
}
