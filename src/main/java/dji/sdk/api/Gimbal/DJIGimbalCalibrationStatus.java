/*
 * Plain holder of calibration state; each field is a DJIGimbalTypeDef enum whose find maps an
 * unlisted code to Unknown, and every field stays null until set.
 */
package dji.sdk.api.Gimbal;

public class DJIGimbalCalibrationStatus {
    public DJIGimbalTypeDef.CalibrationResult calibrationResult;
    public DJIGimbalTypeDef.InstallationDirection installationDirection;
    public DJIGimbalTypeDef.HasReachedMax pitchHasReachedMax;
    public DJIGimbalTypeDef.HasReachedMax rollHasReachedMax;
    public DJIGimbalTypeDef.HasReachedMax yawHasReachedMax;
    public DJIGimbalTypeDef.SelfCalibrationMark selfCalibrationMark;
}
