/*
 * Carries one axis for DJIGimbal.updateGimbalAttitude; the constructor only copies its four
 * arguments into public fields, which stay mutable afterwards, and checks no range.
 */
package dji.sdk.api.Gimbal;

/**
 * One axis of a gimbal command: type true = relative, direction true = backward/clockwise,
 * angle in degrees (angle mode) or speed units (speed mode).
 */
public class DJIGimbalRotation {
    public boolean enable;
    public boolean direction;
    public boolean type;
    public int angle;

    public DJIGimbalRotation(boolean enable, boolean direction, boolean type, int angle) {
        this.enable = enable;
        this.direction = direction;
        this.type = type;
        this.angle = angle;
    }
}
