package dji.sdk.interfaces;

import dji.sdk.api.RemoteController.DJIRemoteControllerSlaveInfo;

import java.util.ArrayList;

/**
 * The single onResult method receives an ArrayList of DJIRemoteControllerSlaveInfo entries in one
 * call.
 */
public abstract interface DJIRemoteControllerSlaveInfoListCallBack
{
  public abstract void onResult(ArrayList<DJIRemoteControllerSlaveInfo> slaves);
}
