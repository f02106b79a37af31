package dji.sdk.interfaces;

import dji.sdk.api.RemoteController.DJIRemoteControllerAttitude;

/**
 * Delivers a DJIRemoteControllerAttitude object to implementers through the single onResult
 * method.
 */
public abstract interface DJIRemoteControllerUpdateAttitudeCallBack
{
  public abstract void onResult(DJIRemoteControllerAttitude attitude);
}
