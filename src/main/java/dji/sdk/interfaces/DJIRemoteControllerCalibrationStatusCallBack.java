package dji.sdk.interfaces;

import dji.sdk.api.RemoteController.DJIRemoteControllerTypeDef;

/**
 * The single onReslt method receives a DJIRemoteControllerCalibrationStatus value from
 * DJIRemoteControllerTypeDef.
 */
public abstract interface DJIRemoteControllerCalibrationStatusCallBack
{
  public abstract void onReslt(DJIRemoteControllerTypeDef.DJIRemoteControllerCalibrationStatus status);
}
