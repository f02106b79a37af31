package dji.sdk.interfaces;

import dji.sdk.api.RemoteController.DJIRemoteControllerPermission;

/**
 * Delivers a DJIRemoteControllerPermission object to implementers through the single onResult
 * method.
 */
public abstract interface DJIRemoteControllerPermissionCallBack
{
  public abstract void onResult(DJIRemoteControllerPermission permission);
}
