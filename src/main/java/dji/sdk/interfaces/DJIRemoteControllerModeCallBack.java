package dji.sdk.interfaces;

import dji.sdk.api.RemoteController.DJIRemoteControllerCustomerPreference;
import dji.sdk.api.RemoteController.DJIRemoteControllerTypeDef;

import java.util.ArrayList;

/**
 * Single-method interface whose onResult receives a DJIRemoteControllerControlMode from
 * DJIRemoteControllerTypeDef, along with an ArrayList of DJIRemoteControllerCustomerPreference
 * entries, in one call.
 */
public abstract interface DJIRemoteControllerModeCallBack
{
  public abstract void onResult(DJIRemoteControllerTypeDef.DJIRemoteControllerControlMode controlMode, ArrayList<DJIRemoteControllerCustomerPreference> preferences);
}
