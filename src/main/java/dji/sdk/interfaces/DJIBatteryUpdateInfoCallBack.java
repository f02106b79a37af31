/*
 * Delivers a DJIBatteryProperty to implementers through the single onResult method.
 */
package dji.sdk.interfaces;

import dji.sdk.api.Battery.DJIBatteryProperty;

public abstract interface DJIBatteryUpdateInfoCallBack
{
  public abstract void onResult(DJIBatteryProperty property);
}
