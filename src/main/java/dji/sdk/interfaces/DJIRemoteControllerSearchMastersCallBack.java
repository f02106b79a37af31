package dji.sdk.interfaces;

import dji.sdk.api.RemoteController.DJIRemoteControllerMasterInfo;

import java.util.ArrayList;

/**
 * The single onResult method receives an ArrayList of DJIRemoteControllerMasterInfo entries in one
 * call.
 */
public abstract interface DJIRemoteControllerSearchMastersCallBack
{
  public abstract void onResult(ArrayList<DJIRemoteControllerMasterInfo> masters);
}
