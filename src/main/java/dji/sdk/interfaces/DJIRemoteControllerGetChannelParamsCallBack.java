package dji.sdk.interfaces;

import dji.sdk.api.RemoteController.DJIRemoteControllerChannelParams;

import java.util.ArrayList;

/**
 * The single onResutl method receives an ArrayList of DJIRemoteControllerChannelParams entries in
 * one call.
 */
public abstract interface DJIRemoteControllerGetChannelParamsCallBack
{
  public abstract void onResutl(ArrayList<DJIRemoteControllerChannelParams> params);
}
