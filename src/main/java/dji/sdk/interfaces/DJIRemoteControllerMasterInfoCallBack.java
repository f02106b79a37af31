package dji.sdk.interfaces;

import dji.sdk.api.RemoteController.DJIRemoteControllerMasterInfo;

/**
 * Delivers a DJIRemoteControllerMasterInfo object to implementers through the single onResult
 * method.
 */
public abstract interface DJIRemoteControllerMasterInfoCallBack
{
  public abstract void onResult(DJIRemoteControllerMasterInfo masterInfo);
}
