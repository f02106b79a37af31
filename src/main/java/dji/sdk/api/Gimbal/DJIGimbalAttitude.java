/*
 * Four public doubles, pitch, roll, yaw and rollAdjust, with no logic; all start at 0.
 */
package dji.sdk.api.Gimbal;

public class DJIGimbalAttitude {
    public double pitch;
    public double roll;
    public double yaw;
    public double rollAdjust;
}
