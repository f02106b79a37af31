/*
 * Plain holder of per-axis rotation limits as ints and whether pitch, roll and yaw are each
 * available; all start at 0 or false.
 */
package dji.sdk.api.Gimbal;

public class DJIGimbalCapacity {
    public int maxPitchRotationAngle;
    public int maxRollRotationAngle;
    public int maxYawRotationAngle;
    public int minPitchRotationAngle;
    public int minRollRotationAngle;
    public int minYawRotationAngle;
    public boolean pitchAvailable;
    public boolean rollAvailable;
    public boolean yawAvailable;
}
