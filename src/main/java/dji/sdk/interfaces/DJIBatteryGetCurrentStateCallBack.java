/*
 * Delivers one DJIBatteryState to an implementer through its single onResult method.
 */
package dji.sdk.interfaces;

import dji.sdk.api.Battery.DJIBatteryState;

public abstract interface DJIBatteryGetCurrentStateCallBack
{
  public abstract void onResult(DJIBatteryState state);
}
