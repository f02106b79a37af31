package dji.sdk.interfaces;

import dji.sdk.api.RemoteController.DJIRemoteControllerTypeDef;

/**
 * onResult receives an isMaster boolean together with a DJIRemoteControllerType value from
 * DJIRemoteControllerTypeDef.
 */
public abstract interface DJIRemoteControllerMasterModeCallBack
{
  public abstract void onResult(boolean isMaster, DJIRemoteControllerTypeDef.DJIRemoteControllerType type);
}
