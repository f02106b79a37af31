/*
 * Passes a DJIBatteryErrorType value to the implementing class through onResult.
 */
package dji.sdk.interfaces;

import dji.sdk.api.Battery.DJIBatteryErrorType;

public abstract interface DJIBatteryGetErrorTypeCallback
{
  public abstract void onResult(DJIBatteryErrorType errorType);
}
