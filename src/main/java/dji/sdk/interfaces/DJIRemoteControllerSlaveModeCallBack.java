package dji.sdk.interfaces;

import dji.sdk.api.RemoteController.DJIRemoteControllerSlaveControlMode;

import java.util.ArrayList;

/**
 * onResult receives an isSlave boolean together with an ArrayList of
 * DJIRemoteControllerSlaveControlMode entries.
 */
public abstract interface DJIRemoteControllerSlaveModeCallBack
{
  public abstract void onResult(boolean isSlave, ArrayList<DJIRemoteControllerSlaveControlMode> controlModes);
}
