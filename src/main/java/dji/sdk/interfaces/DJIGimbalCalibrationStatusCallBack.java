package dji.sdk.interfaces;

import dji.sdk.api.Gimbal.DJIGimbalCalibrationStatus;

/**
 * Delivers a DJIGimbalCalibrationStatus to implementers through the onResult method.
 */
public abstract interface DJIGimbalCalibrationStatusCallBack
{
  public abstract void onResult(DJIGimbalCalibrationStatus status);
}
