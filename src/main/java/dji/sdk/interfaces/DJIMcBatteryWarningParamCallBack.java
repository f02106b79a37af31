package dji.sdk.interfaces;

import dji.sdk.api.MainController.DJIBatteryWarningParameter;

/**
 * Delivers a DJIBatteryWarningParameter to implementers through the onResult method.
 */
public abstract interface DJIMcBatteryWarningParamCallBack
{
  public abstract void onResult(DJIBatteryWarningParameter parameter);
}
